/*
 * Reads an easing from JSON: a string names it, without regard to case; anything else, or an unknown
 * name, is linear.
 */
package mod.azure.azurelib.animation.easing;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public final class AzEasingTypeLoader {

	private AzEasingTypeLoader() { }

	public static AzEasingType fromJson(JsonElement json) {
		AzEasingType type = json instanceof JsonPrimitive p && p.isString() ? AzEasingTypes.byName(p.getAsString()) : null;
		return type == null ? AzEasingTypes.LINEAR : type;
	}

}
