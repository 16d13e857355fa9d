/*
 * Checks that AzPoseWeights reads a pose_weights block as the animation loader hands it over, and
 * samples keyframe tracks by tick.
 */
package mod.azure.azurelib.animation.primitive;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Builds pose weights from JSON strings in which single quotes stand for double quotes, which
 * Gson's lenient parsing accepts.
 */
class AzPoseWeightsTest {

	private static AzPoseWeights parse(String json) {
		return AzPoseWeights.fromJson(JsonParser.parseString(json).getAsJsonObject());
	}

	@Test
	void readsConstantsAndObjectsAndSkipsTheRest() {
		AzPoseWeights weights = parse("{'pose_weights': {'aim': 2, 'text': 'x', '': 0.5,"
			+ " 'lean': {'weight': 1.5, 'fade_in': -2, 'fade_out': 3, 'restore': false}, 'plain': {}}}");
		// Only aim, lean and plain become entries; the string-valued key and the other key are
		// left out.
		assertEquals(3, weights.entries().size());
		AzPoseWeights.Entry aim = weights.get("aim");
		// A constant above 1 is expected to read back as 1 at any tick, and restore defaults to
		// true.
		assertEquals(1, aim.targetAt(5));
		assertTrue(aim.restore());
		AzPoseWeights.Entry lean = weights.get("lean");
		// The weight of 1.5 is expected to read as 1, and the negative fade_in as 0.
		assertEquals(1, lean.weight());
		assertEquals(0, lean.fadeIn());
		assertEquals(3, lean.fadeOut());
		assertFalse(lean.restore());
		assertEquals(1, weights.get("plain").targetAt(0));
		assertTrue(weights.get("plain").restore());
		assertNull(weights.get("text"));

		// A missing, non-object, empty or all-skipped block each yields the shared NONE instance,
		// not a new empty one.
		assertSame(AzPoseWeights.NONE, parse("{}"));
		assertSame(AzPoseWeights.NONE, parse("{'pose_weights': 1}"));
		assertSame(AzPoseWeights.NONE, parse("{'pose_weights': {}}"));
		assertSame(AzPoseWeights.NONE, parse("{'pose_weights': {'text': 'x'}}"));
	}

	@Test
	void samplesKeyframeTracksByTick() {
		AzPoseWeights weights = parse("{'pose_weights': {"
			+ "'linear': {'keyframes': {'1': 0.8, 'soon': 1, '0.5': 0.2}},"
			+ "'step': {'keyframes': {'0': {'value': 0.3, 'interpolation': 'step'}, '1': 0.9}},"
			+ "'quad': {'keyframes': {'0': 0, '1': {'value': 1, 'easing': 'easeInQuad'}}},"
			+ "'back': {'keyframes': {'0': 0, '1': {'value': 1, 'easing': 'easeInBack', 'easingArgs': [2]}}},"
			+ "'catmullrom': {'keyframes': {'0': 0, '1': {'value': 1, 'easing': 'catmullrom'}}},"
			+ "'molang': {'keyframes': {'0': ['math.sin(30)']}}}}");
		AzPoseWeights.Entry linear = weights.get("linear");
		// Key times are in seconds and come back as ticks at 20 per second, in sorted order; the
		// non-numeric key 'soon' is dropped.
		assertArrayEquals(new double[] { 10, 20 }, Arrays.stream(linear.track().keys()).mapToDouble(AzPoseWeights.Key::tick).toArray());
		// Before the first key the track holds the first value, and past the last key it holds the
		// last.
		assertEquals(0.2, linear.targetAt(0), 1e-9);
		// Tick 15 is halfway from 10 to 20, so 0.2 + 0.5 * (0.8 - 0.2) = 0.5.
		assertEquals(0.5, linear.targetAt(15), 1e-9);
		assertEquals(0.8, linear.targetAt(40), 1e-9);
		// A step key holds its value until the next key's tick is reached.
		assertEquals(0.3, weights.get("step").targetAt(19), 1e-9);
		assertEquals(0.9, weights.get("step").targetAt(20), 1e-9);
		// The easing on the destination key shapes the segment into it: easeInQuad at t = 0.5 is
		// 0.25.
		assertEquals(0.25, weights.get("quad").targetAt(10), 1e-9);
		// easeInBack with overshoot 2 at t = 0.75 is (2 + 1) * 0.75³ - 2 * 0.75².
		assertEquals(3 * 0.421875 - 2 * 0.5625, weights.get("back").targetAt(15), 1e-9);
		// With only two keys, catmullrom falls back to a straight line.
		assertEquals(0.5, weights.get("catmullrom").targetAt(10), 1e-9);
		// A one-element array is read as its expression; sin of 30 degrees is 0.5 at any tick.
		assertEquals(0.5, weights.get("molang").targetAt(7), 1e-9);
	}

}
