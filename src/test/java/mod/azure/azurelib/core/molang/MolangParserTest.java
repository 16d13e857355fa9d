/*
 * Checks the Molang rules that pose weight keys rest on: precedence, unary minus, parentheses,
 * functions, unknown names and malformed expressions.
 */
package mod.azure.azurelib.core.molang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import org.junit.jupiter.api.Test;

/**
 * Each case pins one parsing rule; the expected numbers are worked by hand from the grammar in
 * MolangParser.
 */
class MolangParserTest {

	private static double eval(String expression) {
		return MolangParser.parseJson(new JsonPrimitive(expression)).get();
	}

	@Test
	void evaluatesExpressions() {
		assertEquals(7, eval("1 + 2 * 3"));
		// Minus binds left to right, so this is (2 - 3) - 4 = -5; a right-to-left reading would
		// give 3.
		assertEquals(-5, eval("2 - 3 - 4"));
		// Division also binds left to right: (8 / 4) / 2 = 1, where 8 / (4 / 2) would be 4.
		assertEquals(1, eval("8 / 4 / 2"));
		assertEquals(6, eval("-2 * -(1 + 2)"));
		// Names match in any case, and math.sin takes degrees, so sin of 90 degrees is 1.
		assertEquals(1, eval("MATH.Sin(90)"), 1e-9);
		// The third argument works out to about 2, so the upper bound clamps 5 down to 2.
		assertEquals(2, eval("math.clamp(5, 0, math.pi - 1.14159265)"), 1e-6);
		// An unknown name such as a query variable reads 0, so this is 0 + 1.
		assertEquals(1, eval("query.anim_time + 1"));
		assertEquals(0.25, MolangParser.parseJson(new JsonPrimitive(0.25)).get());
		assertEquals(0, MolangParser.parseJson(JsonNull.INSTANCE).get());
	}

	@Test
	void refusesMalformedExpressions() {
		// Each string fails in a different branch: an end after an operator, a missing ')', a
		// trailing token, an unknown function and a wrong argument count.
		for (String malformed : new String[] { "1 +", "(1", "1 2", "math.nope(1)", "math.pow(2)" }) {
			IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> eval(malformed));
			// The message must quote the whole expression so the bad file entry can be found.
			assertTrue(e.getMessage().contains("\"" + malformed + "\""), e.getMessage());
		}
	}

}
