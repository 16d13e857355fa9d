/*
 * Keeps the animation state of one animated object: for each controller, the action running on it.
 * Each entity, block entity, and item stack view has one animator, made on first use and held weakly
 * so that it goes with its object.
 */
package mod.azure.azurelib.animation;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import mod.azure.azurelib.animation.impl.AzItemAnimatorView;
import mod.azure.azurelib.simple.AzSimple;
import mod.azure.azurelib.simple.AzSimplePlayAction;
import mod.azure.azurelib.simple.AzSimplePlayMode;

import net.minecraft.class_31;

public final class AzAnimator {

	private static final Map<Object, AzAnimator> ANIMATORS = new WeakHashMap<>();

	private static final Map<class_31, Map<AzItemAnimatorView, AzAnimator>> ITEM_ANIMATORS = new WeakHashMap<>();

	private final Map<String, AzSimplePlayAction> running = new HashMap<>();

	private AzAnimator() { }

	public static AzAnimator of(Object animatable) {
		return ANIMATORS.computeIfAbsent(animatable, key -> new AzAnimator());
	}

	public static AzAnimator of(class_31 stack, AzItemAnimatorView view) {
		return ITEM_ANIMATORS.computeIfAbsent(stack, key -> new EnumMap<>(AzItemAnimatorView.class))
			.computeIfAbsent(view, key -> new AzAnimator());
	}

	/** Puts a PLAY or LOOP action on its controller, replacing what ran there; STOP clears the controller. */
	public void run(AzSimplePlayAction action) {
		String controller = action.layer() == null ? AzSimple.BASE_CONTROLLER : action.layer();
		if (action.mode() == AzSimplePlayMode.STOP) {
			this.running.remove(controller);
		} else {
			this.running.put(controller, action);
		}
	}

	/** The action running on the controller, or null. */
	public AzSimplePlayAction running(String controller) {
		return this.running.get(controller);
	}

}
