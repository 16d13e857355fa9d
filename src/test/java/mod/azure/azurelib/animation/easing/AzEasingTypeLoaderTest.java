/*
 * Checks that easings are found by name without regard to case, and that the derived out and inOut
 * curves follow the in curve.
 */
package mod.azure.azurelib.animation.easing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.JsonPrimitive;

import org.junit.jupiter.api.Test;

class AzEasingTypeLoaderTest {

	private static double ease(String name, double t) {
		return AzEasingTypeLoader.fromJson(new JsonPrimitive(name)).buildTransformer(null).get(t);
	}

	@Test
	void findsEasingsByNameAndFallsBackToLinear() {
		assertEquals("easeInQuad", AzEasingTypeLoader.fromJson(new JsonPrimitive("EASEINQUAD")).name());
		assertSame(AzEasingTypes.LINEAR, AzEasingTypeLoader.fromJson(new JsonPrimitive("wobble")));
		assertSame(AzEasingTypes.LINEAR, AzEasingTypeLoader.fromJson(new JsonPrimitive(3)));
	}

	@Test
	void derivesOutAndInOutFromIn() {
		assertEquals(0.4375, ease("easeOutQuad", 0.25), 1e-9);
		assertEquals(0.125, ease("easeInOutQuad", 0.25), 1e-9);
		assertEquals(0.875, ease("easeInOutQuad", 0.75), 1e-9);
	}

}
