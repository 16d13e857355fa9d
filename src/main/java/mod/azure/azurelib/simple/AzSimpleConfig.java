/*
 * Holds the builders that AzSimple hands out for an entity, an item and a block entity, each bound to
 * the id it was made from.
 */
package mod.azure.azurelib.simple;

import mod.azure.azurelib.util.ResourceLocation;

import net.minecraft.class_55;
import net.minecraft.class_57;

public final class AzSimpleConfig {

	private AzSimpleConfig() { }

	public static final class EntityBuilder<T extends class_57> {

		private final ResourceLocation id;

		public EntityBuilder(ResourceLocation id) {
			this.id = id;
		}

		public ResourceLocation id() {
			return this.id;
		}

	}

	public static final class ItemBuilder {

		private final ResourceLocation id;

		public ItemBuilder(ResourceLocation id) {
			this.id = id;
		}

		public ResourceLocation id() {
			return this.id;
		}

	}

	public static final class BlockBuilder<T extends class_55> {

		private final ResourceLocation id;

		public BlockBuilder(ResourceLocation id) {
			this.id = id;
		}

		public ResourceLocation id() {
			return this.id;
		}

	}

}
