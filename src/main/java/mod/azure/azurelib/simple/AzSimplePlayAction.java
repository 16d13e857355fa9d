/*
 * One request to play, loop or stop an animation on a layer; a null layer means the base controller.
 */
package mod.azure.azurelib.simple;

public final class AzSimplePlayAction {

	private final String layer;

	private final String animation;

	private final AzSimplePlayMode mode;

	public AzSimplePlayAction(String layer, String animation, AzSimplePlayMode mode) {
		this.layer = layer;
		this.animation = animation;
		this.mode = mode;
	}

	public String layer() {
		return this.layer;
	}

	public String animation() {
		return this.animation;
	}

	public AzSimplePlayMode mode() {
		return this.mode;
	}

}
