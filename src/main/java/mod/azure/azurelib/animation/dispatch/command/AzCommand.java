/*
 * Carries play actions, in order, and runs them on the animator of an entity, a block entity or an
 * item stack. The game's network between client and server is not part of this build: a command runs
 * at once on this side's animators.
 */
package mod.azure.azurelib.animation.dispatch.command;

import java.util.List;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;
import mod.azure.azurelib.simple.AzSimplePlayAction;

import net.minecraft.class_31;
import net.minecraft.class_55;
import net.minecraft.class_57;

public final class AzCommand {

	private final List<AzSimplePlayAction> actions;

	public AzCommand(List<AzSimplePlayAction> actions) {
		this.actions = List.copyOf(actions);
	}

	public void sendForEntity(class_57 entity) {
		runOn(AzAnimator.of(entity));
	}

	public void sendForBlockEntity(class_55 blockEntity) {
		runOn(AzAnimator.of(blockEntity));
	}

	/** Runs the actions on the stack's animator for the view, or for every view when view is null. */
	public void sendForItem(class_57 holder, class_31 stack, AzItemAnimatorView view) {
		for (AzItemAnimatorView each : AzItemAnimatorView.values()) {
			if (view == null || view == each) {
				runOn(AzAnimator.of(stack, each));
			}
		}
	}

	private void runOn(AzAnimator animator) {
		this.actions.forEach(animator::run);
	}

}
