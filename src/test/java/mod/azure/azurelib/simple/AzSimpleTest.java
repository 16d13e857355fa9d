/*
 * Checks that AzSimple's calls reach the animators of an entity, a held item stack and a block entity,
 * and that the requests it refuses change nothing.
 */
package mod.azure.azurelib.simple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;
import mod.azure.azurelib.util.ResourceLocation;

import net.minecraft.class_31;
import net.minecraft.class_55;
import net.minecraft.class_57;

class AzSimpleTest {

	/**
	 * Compares "animation mode" strings so that a missing action fails with a readable message
	 * instead of a null dereference.
	 */
	private static void assertRunning(AzAnimator animator, String controller, String animation, AzSimplePlayMode mode) {
		AzSimplePlayAction action = animator.running(controller);
		assertEquals(animation + " " + mode, action == null ? null : action.animation() + " " + action.mode());
	}

	/**
	 * The count is what decides whether a stack is empty; the tests set it directly.
	 */
	private static class_31 stack(int count) {
		class_31 stack = new class_31();
		stack.field_751 = count;
		return stack;
	}

	@Test
	void entityRunsOnItsBaseControllerAndLayers() {
		class_57 entity = new class_57();
		// The animator is fetched before any call; AzAnimator.of hands back the same instance for
		// the same entity, so later calls reach it.
		AzAnimator animator = AzAnimator.of(entity);
		AzSimple.loop(entity, "walk");
		AzSimple.playOnLayer(entity, "arms", "wave");
		assertRunning(animator, AzSimple.BASE_CONTROLLER, "walk", AzSimplePlayMode.LOOP);
		assertRunning(animator, "arms", "wave", AzSimplePlayMode.PLAY);

		// An empty name, a null name and a null entity are each expected to be refused, so the
		// loop on the base controller must survive all three.
		AzSimple.play(entity, "");
		AzSimple.play(entity, null);
		AzSimple.play((class_57) null, "jump");
		assertRunning(animator, AzSimple.BASE_CONTROLLER, "walk", AzSimplePlayMode.LOOP);

		// Stopping a layer clears only that controller; the base loop keeps running until stop
		// clears it too.
		AzSimple.stopLayer(entity, "arms");
		assertNull(animator.running("arms"));
		assertRunning(animator, AzSimple.BASE_CONTROLLER, "walk", AzSimplePlayMode.LOOP);
		AzSimple.stop(entity);
		assertNull(animator.running(AzSimple.BASE_CONTROLLER));
	}

	@Test
	void itemReachesTheAnimatorOfEachViewItNames() {
		class_57 holder = new class_57();
		class_31 both = stack(1);
		// Without a view, play reaches both the DEFAULT and FIRST_PERSON animators of the stack.
		AzSimple.play(both, holder, "swing");
		assertRunning(AzAnimator.of(both, AzItemAnimatorView.DEFAULT), AzSimple.BASE_CONTROLLER, "swing", AzSimplePlayMode.PLAY);
		assertRunning(AzAnimator.of(both, AzItemAnimatorView.FIRST_PERSON), AzSimple.BASE_CONTROLLER, "swing", AzSimplePlayMode.PLAY);
		// Stop with no view clears the first-person animator as well as the default one.
		AzSimple.stop(both, holder);
		assertNull(AzAnimator.of(both, AzItemAnimatorView.FIRST_PERSON).running(AzSimple.BASE_CONTROLLER));

		class_31 firstPerson = stack(1);
		// Each view-specific call touches only its own view; the other view's animator stays
		// empty.
		AzSimple.playFirstPerson(firstPerson, holder, "aim");
		assertRunning(AzAnimator.of(firstPerson, AzItemAnimatorView.FIRST_PERSON), AzSimple.BASE_CONTROLLER, "aim", AzSimplePlayMode.PLAY);
		assertNull(AzAnimator.of(firstPerson, AzItemAnimatorView.DEFAULT).running(AzSimple.BASE_CONTROLLER));

		class_31 thirdPerson = stack(1);
		AzSimple.playThirdPerson(thirdPerson, holder, "aim");
		assertRunning(AzAnimator.of(thirdPerson, AzItemAnimatorView.DEFAULT), AzSimple.BASE_CONTROLLER, "aim", AzSimplePlayMode.PLAY);
		assertNull(AzAnimator.of(thirdPerson, AzItemAnimatorView.FIRST_PERSON).running(AzSimple.BASE_CONTROLLER));

		// A stack with count 0 and a stack with no holder are both expected to be refused and
		// leave the default view empty.
		class_31 empty = stack(0);
		AzSimple.play(empty, holder, "swing");
		class_31 unheld = stack(1);
		AzSimple.play(unheld, null, "swing");
		assertNull(AzAnimator.of(empty, AzItemAnimatorView.DEFAULT).running(AzSimple.BASE_CONTROLLER));
		assertNull(AzAnimator.of(unheld, AzItemAnimatorView.DEFAULT).running(AzSimple.BASE_CONTROLLER));
	}

	@Test
	void blockEntityPlaysThenStops() {
		class_55 blockEntity = new class_55();
		AzSimple.play(blockEntity, "open");
		assertRunning(AzAnimator.of(blockEntity), AzSimple.BASE_CONTROLLER, "open", AzSimplePlayMode.PLAY);
		AzSimple.stop(blockEntity);
		assertNull(AzAnimator.of(blockEntity).running(AzSimple.BASE_CONTROLLER));
	}

	@Test
	void commandCarriesExactlyItsActionAndBuildersKeepTheirIds() {
		class_57 entity = new class_57();
		// A command built with a layer runs only on that controller and leaves the base controller
		// empty.
		AzSimple.command("arms", "wave", AzSimplePlayMode.LOOP).sendForEntity(entity);
		assertRunning(AzAnimator.of(entity), "arms", "wave", AzSimplePlayMode.LOOP);
		assertNull(AzAnimator.of(entity).running(AzSimple.BASE_CONTROLLER));

		ResourceLocation id = new ResourceLocation("mod", "robot");
		assertEquals("mod:robot", AzSimple.entity("mod", "robot").id().toString());
		assertEquals("mod:wand", AzSimple.item("mod", "wand").id().toString());
		assertEquals("mod:chest", AzSimple.block("mod", "chest").id().toString());
		// ResourceLocation does not override equals, so these checks pass only when a builder
		// keeps the very id object it was given.
		assertEquals(id, AzSimple.entity(id).id());
		assertEquals(id, AzSimple.item(id).id());
		assertEquals(id, AzSimple.block(id).id());
	}

}
