/*
 * Reads Molang values from JSON. A number is that constant; a string is an expression of numbers,
 * + - * /, unary minus, parentheses, math.pi and the math functions below, worked out again on each
 * read. Names are case-insensitive, and any other name, such as a query variable, reads 0.
 */
package mod.azure.azurelib.core.molang;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import mod.azure.azurelib.core.math.IValue;

public final class MolangParser {

	private static final Map<String, ToDoubleFunction<double[]>> FUNCTIONS = Map.ofEntries(
		Map.entry("math.sin", a -> Math.sin(Math.toRadians(a[0]))),
		Map.entry("math.cos", a -> Math.cos(Math.toRadians(a[0]))),
		Map.entry("math.abs", a -> Math.abs(a[0])),
		Map.entry("math.sqrt", a -> Math.sqrt(a[0])),
		Map.entry("math.floor", a -> Math.floor(a[0])),
		Map.entry("math.ceil", a -> Math.ceil(a[0])),
		Map.entry("math.round", a -> Math.round(a[0])),
		Map.entry("math.pow", a -> Math.pow(a[0], a[1])),
		Map.entry("math.min", a -> Math.min(a[0], a[1])),
		Map.entry("math.max", a -> Math.max(a[0], a[1])),
		Map.entry("math.clamp", a -> Math.max(a[1], Math.min(a[2], a[0]))));

	/** How many arguments each function takes, where it is not one. */
	private static final Map<String, Integer> ARITY = Map.of("math.pow", 2, "math.min", 2, "math.max", 2, "math.clamp", 3);

	private final String expression;

	private int pos;

	private MolangParser(String expression) {
		this.expression = expression;
	}

	/** A number is that constant, a string is an expression, and any other JSON is 0. */
	public static IValue parseJson(JsonElement json) {
		if (json instanceof JsonPrimitive p && p.isNumber()) {
			double constant = p.getAsDouble();
			return () -> constant;
		}
		if (json instanceof JsonPrimitive p && p.isString()) return parse(p.getAsString());
		return () -> 0;
	}

	/** Parses the expression, throwing an IllegalArgumentException that quotes it when it is malformed. */
	private static IValue parse(String expression) {
		MolangParser parser = new MolangParser(expression);
		IValue value = parser.sum();
		if (parser.peek() != 0) throw parser.error("unexpected '" + parser.peek() + "'");
		return value;
	}

	private IValue sum() {
		IValue value = product();
		for (char op = peek(); op == '+' || op == '-'; op = peek()) {
			this.pos++;
			IValue left = value;
			IValue right = product();
			value = op == '+' ? () -> left.get() + right.get() : () -> left.get() - right.get();
		}
		return value;
	}

	private IValue product() {
		IValue value = unary();
		for (char op = peek(); op == '*' || op == '/'; op = peek()) {
			this.pos++;
			IValue left = value;
			IValue right = unary();
			value = op == '*' ? () -> left.get() * right.get() : () -> left.get() / right.get();
		}
		return value;
	}

	private IValue unary() {
		if (peek() == '-') {
			this.pos++;
			IValue operand = unary();
			return () -> -operand.get();
		}
		return primary();
	}

	private IValue primary() {
		char c = peek();
		if (c == '(') {
			this.pos++;
			IValue inner = sum();
			expect(')');
			return inner;
		}
		if (Character.isDigit(c) || c == '.') {
			try {
				double constant = Double.parseDouble(token());
				return () -> constant;
			} catch (NumberFormatException e) {
				throw error("bad number");
			}
		}
		if (Character.isLetter(c) || c == '_') {
			String name = token().toLowerCase(Locale.ROOT);
			if (peek() == '(') return call(name);
			if (name.equals("math.pi")) return () -> Math.PI;
			return () -> 0;
		}
		throw error(c == 0 ? "unexpected end" : "unexpected '" + c + "'");
	}

	private IValue call(String name) {
		ToDoubleFunction<double[]> function = FUNCTIONS.get(name);
		if (function == null) throw error("unknown function " + name);
		this.pos++;
		List<IValue> args = new ArrayList<>();
		if (peek() != ')') {
			args.add(sum());
			while (peek() == ',') {
				this.pos++;
				args.add(sum());
			}
		}
		expect(')');
		int arity = ARITY.getOrDefault(name, 1);
		if (args.size() != arity) throw error(name + " takes " + arity + " argument(s)");
		return () -> function.applyAsDouble(args.stream().mapToDouble(IValue::get).toArray());
	}

	private void expect(char c) {
		if (peek() != c) throw error("expected '" + c + "'");
		this.pos++;
	}

	/** Moves past the letters, digits, dots and underscores of a number or a name, and returns them. */
	private String token() {
		int start = this.pos;
		while (this.pos < this.expression.length() && (Character.isLetterOrDigit(this.expression.charAt(this.pos)) || "._".indexOf(this.expression.charAt(this.pos)) >= 0)) this.pos++;
		return this.expression.substring(start, this.pos);
	}

	/** The next character that is not white space, or 0 at the end. */
	private char peek() {
		while (this.pos < this.expression.length() && Character.isWhitespace(this.expression.charAt(this.pos))) this.pos++;
		return this.pos < this.expression.length() ? this.expression.charAt(this.pos) : 0;
	}

	private IllegalArgumentException error(String problem) {
		return new IllegalArgumentException("Malformed Molang expression \"" + this.expression + "\": " + problem);
	}

}
