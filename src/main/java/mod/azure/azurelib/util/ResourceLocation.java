/*
 * Names a resource by namespace and path, written as namespace:path.
 */
package mod.azure.azurelib.util;

public final class ResourceLocation {

	private final String namespace;

	private final String path;

	public ResourceLocation(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	@Override
	public String toString() {
		return this.namespace + ":" + this.path;
	}

}
