/*
 * Does what a mod using the library does: takes ids, plays, loops and stops animations on an entity,
 * a held item stack and a block entity, and prints what each animator runs. Then it reads the pose
 * weights of the animation JSON file named by the first argument (a small built-in one when none is
 * given) and prints each entry's target weight at the ticks given by the further arguments.
 */
package mod.azure.azurelib.example;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;
import mod.azure.azurelib.animation.primitive.AzPoseWeights;
import mod.azure.azurelib.simple.AzSimple;
import mod.azure.azurelib.simple.AzSimplePlayAction;

import net.minecraft.class_31;
import net.minecraft.class_55;
import net.minecraft.class_57;

public final class AzExample {

	private static final String BUILT_IN = "{\"pose_weights\": {\"aim\": 0.5, \"lean\": {\"fade_in\": 2,"
		+ " \"keyframes\": {\"0\": 0, \"0.5\": {\"value\": 1, \"easing\": \"easeInOutSine\"}, \"1\": \"math.sin(30)\"}}}}";

	private AzExample() { }

	public static void main(String[] args) throws IOException {
		System.out.println("ids: " + AzSimple.entity("example", "robot").id() + ", " + AzSimple.item("example", "wand").id()
			+ ", " + AzSimple.block("example", "chest").id());

		class_57 entity = new class_57();
		class_31 stack = new class_31();
		stack.field_751 = 1;
		class_55 blockEntity = new class_55();

		AzSimple.loop(entity, "walk");
		AzSimple.playOnLayer(entity, "arms", "wave");
		AzSimple.loopOnLayer(entity, "head", "look");
		AzSimple.stopLayer(entity, "head");
		AzSimple.playFirstPerson(stack, entity, "swing");
		AzSimple.playThirdPerson(stack, entity, "raise");
		AzSimple.loop(blockEntity, "open");
		AzSimple.playOnLayer(blockEntity, "lid", "rattle");
		AzSimple.stop(blockEntity);

		AzAnimator entityAnimator = AzAnimator.of(entity);
		AzAnimator blockAnimator = AzAnimator.of(blockEntity);
		System.out.println("entity: " + AzSimple.BASE_CONTROLLER + "=" + describe(entityAnimator.running(AzSimple.BASE_CONTROLLER))
			+ ", arms=" + describe(entityAnimator.running("arms")) + ", head=" + describe(entityAnimator.running("head")));
		for (AzItemAnimatorView view : AzItemAnimatorView.values()) {
			System.out.println("item " + view + ": " + describe(AzAnimator.of(stack, view).running(AzSimple.BASE_CONTROLLER)));
		}
		System.out.println("block entity: " + AzSimple.BASE_CONTROLLER + "=" + describe(blockAnimator.running(AzSimple.BASE_CONTROLLER))
			+ ", lid=" + describe(blockAnimator.running("lid")));

		String json = args.length > 0 ? Files.readString(Path.of(args[0])) : BUILT_IN;
		AzPoseWeights weights = AzPoseWeights.fromJson(JsonParser.parseString(json).getAsJsonObject());
		double[] ticks = args.length > 1 ? new double[args.length - 1] : new double[] { 0, 10, 20 };
		for (int i = 1; i < args.length; i++) {
			ticks[i - 1] = Double.parseDouble(args[i]);
		}
		for (AzPoseWeights.Entry entry : weights.entries()) {
			StringBuilder line = new StringBuilder(entry.modifierId());
			for (double tick : ticks) {
				line.append("  tick ").append(tick).append(": ").append(entry.targetAt(tick));
			}
			System.out.println(line);
		}
	}

	private static String describe(AzSimplePlayAction action) {
		return action == null ? "nothing" : action.animation() + " (" + action.mode() + ")";
	}

}
