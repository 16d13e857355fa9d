/*
 * Offers one-call helpers that build a single-action AzCommand and dispatch it to a class_57, to a
 * class_31 held by a class_57, or to a class_55. Each public overload fixes a play mode and an
 * optional layer, then routes through the private send for that target type. Each send drops null
 * targets and invalid requests, then calls command and the matching sendFor method. isValid lets
 * STOP through without an animation name but requires a non-empty name for PLAY and LOOP.
 */
package mod.azure.azurelib.simple;

import java.util.Collections;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;
import mod.azure.azurelib.util.ResourceLocation;

import net.minecraft.class_31;
import net.minecraft.class_55;
import net.minecraft.class_57;

public final class AzSimple {

	public static final String BASE_CONTROLLER = "base_controller";

	private AzSimple() { }

	public static <T extends class_57> AzSimpleConfig.EntityBuilder<T> entity(String namespace, String path) {
		return entity(new ResourceLocation(namespace, path));
	}

	public static <T extends class_57> AzSimpleConfig.EntityBuilder<T> entity(ResourceLocation id) {
		return new AzSimpleConfig.EntityBuilder<>(id);
	}

	public static AzSimpleConfig.ItemBuilder item(String namespace, String path) {
		return item(new ResourceLocation(namespace, path));
	}

	public static AzSimpleConfig.ItemBuilder item(ResourceLocation id) {
		return new AzSimpleConfig.ItemBuilder(id);
	}

	public static <T extends class_55> AzSimpleConfig.BlockBuilder<T> block(String namespace, String path) {
		return block(new ResourceLocation(namespace, path));
	}

	public static <T extends class_55> AzSimpleConfig.BlockBuilder<T> block(ResourceLocation id) {
		return new AzSimpleConfig.BlockBuilder<>(id);
	}

	/**
	 * The command always carries exactly one AzSimplePlayAction. layer and animation are passed
	 * through as given, including the nulls used by the stop and unlayered helpers.
	 */
	public static AzCommand command(String layer, String animation, AzSimplePlayMode mode) {
		return new AzCommand(Collections.singletonList(new AzSimplePlayAction(layer, animation, mode)));
	}

	public static void play(class_57 entity, String animation) {
		send(entity, null, animation, AzSimplePlayMode.PLAY);
	}

	public static void loop(class_57 entity, String animation) {
		send(entity, null, animation, AzSimplePlayMode.LOOP);
	}

	public static void stop(class_57 entity) {
		send(entity, null, null, AzSimplePlayMode.STOP);
	}

	public static void playOnLayer(class_57 entity, String layer, String animation) {
		send(entity, layer, animation, AzSimplePlayMode.PLAY);
	}

	public static void loopOnLayer(class_57 entity, String layer, String animation) {
		send(entity, layer, animation, AzSimplePlayMode.LOOP);
	}

	public static void stopLayer(class_57 entity, String layer) {
		send(entity, layer, null, AzSimplePlayMode.STOP);
	}

	private static void send(class_57 entity, String layer, String animation, AzSimplePlayMode mode) {
		// A null entity or a rejected request returns silently, so callers get no error and
		// nothing is sent.
		if (entity == null || !isValid(animation, mode)) {
			return;
		}

		command(layer, animation, mode).sendForEntity(entity);
	}

	public static void play(class_31 stack, class_57 holder, String animation) {
		// These overloads pass a null view; only the play overload that takes a view, and the
		// first- and third-person helpers built on it, supply one.
		send(stack, holder, null, animation, AzSimplePlayMode.PLAY, null);
	}

	public static void loop(class_31 stack, class_57 holder, String animation) {
		send(stack, holder, null, animation, AzSimplePlayMode.LOOP, null);
	}

	public static void stop(class_31 stack, class_57 holder) {
		send(stack, holder, null, null, AzSimplePlayMode.STOP, null);
	}

	public static void play(class_31 stack, class_57 holder, String animation, AzItemAnimatorView view) {
		send(stack, holder, null, animation, AzSimplePlayMode.PLAY, view);
	}

	public static void playFirstPerson(class_31 stack, class_57 holder, String animation) {
		play(stack, holder, animation, AzItemAnimatorView.FIRST_PERSON);
	}

	public static void playThirdPerson(class_31 stack, class_57 holder, String animation) {
		// Third-person play maps to AzItemAnimatorView.DEFAULT.
		play(stack, holder, animation, AzItemAnimatorView.DEFAULT);
	}

	public static void playOnLayer(class_31 stack, class_57 holder, String layer, String animation) {
		send(stack, holder, layer, animation, AzSimplePlayMode.PLAY, null);
	}

	private static void send(class_31 stack, class_57 holder, String layer, String animation, AzSimplePlayMode mode, AzItemAnimatorView view) {
		// Besides the null and isValid checks, a stack whose field_751 is zero or less is ignored.
		if (stack == null || stack.field_751 <= 0 || holder == null || !isValid(animation, mode)) {
			return;
		}

		command(layer, animation, mode).sendForItem(holder, stack, view);
	}

	public static void play(class_55 blockEntity, String animation) {
		send(blockEntity, null, animation, AzSimplePlayMode.PLAY);
	}

	public static void loop(class_55 blockEntity, String animation) {
		send(blockEntity, null, animation, AzSimplePlayMode.LOOP);
	}

	public static void stop(class_55 blockEntity) {
		send(blockEntity, null, null, AzSimplePlayMode.STOP);
	}

	public static void playOnLayer(class_55 blockEntity, String layer, String animation) {
		send(blockEntity, layer, animation, AzSimplePlayMode.PLAY);
	}

	private static void send(class_55 blockEntity, String layer, String animation, AzSimplePlayMode mode) {
		if (blockEntity == null || !isValid(animation, mode)) {
			return;
		}

		command(layer, animation, mode).sendForBlockEntity(blockEntity);
	}

	private static boolean isValid(String animation, AzSimplePlayMode mode) {
		// && binds tighter than ||, so STOP always passes. PLAY or LOOP with a null or empty name
		// fails; for example, PLAY with "" is rejected, while STOP with null is accepted.
		return mode == AzSimplePlayMode.STOP || animation != null && !animation.isEmpty();
	}

}
