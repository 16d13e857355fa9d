/*
 * Parses an animation's pose_weights JSON into immutable entries and samples each entry's target
 * weight by animation tick. fromJson walks the block and turns each id into an Entry through
 * readNumber and clamp01. Any keyframes object goes to parseTrack, which builds Keys sorted by
 * tick. At runtime a caller finds an entry with get and calls targetAt. That either returns the
 * constant weight or has Track.sample find the surrounding pair of keys and blend their clamped
 * values through the later key's ease. All fields are final once built, and NONE stands for every
 * empty parse result.
 */
package mod.azure.azurelib.animation.primitive;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import mod.azure.azurelib.animation.easing.AzEasingType;
import mod.azure.azurelib.animation.easing.AzEasingTypeLoader;
import mod.azure.azurelib.animation.easing.AzEasingTypes;
import mod.azure.azurelib.core.math.IValue;
import mod.azure.azurelib.core.molang.MolangParser;
import mod.azure.azurelib.util.function.Double2DoubleFunction;

/**
 * Parsed {@code pose_weights} block of one animation: a map from modifier id to a target weight, either a constant
 * or a keyframed track.
 * <p>
 * An entry is either a bare number (a constant weight) or an object with an optional {@code weight} (default
 * {@code 1}), {@code fade_in} / {@code fade_out} (default {@code 0}, negative values become {@code 0}),
 * {@code restore} (default {@code true}) and {@code keyframes}. Keyframe times are written in seconds and stored in
 * ticks; each key is a bare value, a {@code [value]} array, or an object with {@code value}, {@code easing},
 * {@code easingArgs} and {@code interpolation} ({@code "step"} holds the key's value until the next key). A missing
 * or empty block, or one with no usable entry, is {@link #NONE}.
 */
public final class AzPoseWeights {

    /** The shared empty block. */
    public static final AzPoseWeights NONE = new AzPoseWeights(Collections.emptyList());

    private final List<Entry> entries;

    public AzPoseWeights(List<Entry> entries) {
        // The list is copied before it is wrapped, so later changes to the caller's list never
        // reach this block, and callers of entries() cannot modify it.
        this.entries = Collections.unmodifiableList(new ArrayList<>(entries));
    }

    /** The entries, in the order they appear in the JSON. */
    public List<Entry> entries() {
        return this.entries;
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    /** The entry for the given modifier id, or {@code null} if this block does not target it. */
    @Nullable
    public Entry get(String modifierId) {
        // The scan is linear and the first match wins. fromJson takes ids from a JSON object's
        // keys, so a parsed block holds each id once; a hand-built list with duplicate ids
        // resolves to the earliest one.
        for (int i = 0, n = this.entries.size(); i < n; i++) {
            Entry entry = this.entries.get(i);
            if (entry.modifierId().equals(modifierId)) return entry;
        }
        return null;
    }

    /** One modifier's weight spec: a constant {@link #weight} plus an optional {@linkplain Track keyframe track}. */
    public static final class Entry {

        private final String modifierId;
        private final double weight;
        /** Ramp-in length, never negative. */
        private final double fadeIn;
        /** Ramp-out length, never negative. */
        private final double fadeOut;
        /** {@code false} only when the JSON sets {@code restore} to {@code false} explicitly. */
        private final boolean restore;
        /** The keyframed weight track, or {@code null} to just use the constant {@link #weight}. */
        @Nullable
        private final Track track;

        public Entry(String modifierId, double weight, double fadeIn, double fadeOut, boolean restore,
                     @Nullable Track track) {
            this.modifierId = modifierId;
            this.weight = weight;
            this.fadeIn = fadeIn;
            this.fadeOut = fadeOut;
            this.restore = restore;
            this.track = track;
        }

        public String modifierId() {
            return this.modifierId;
        }

        /** The constant weight, used when there is no track. */
        public double weight() {
            return this.weight;
        }

        /** Ramp-in length; {@code 0} means no ramp. */
        public double fadeIn() {
            return this.fadeIn;
        }

        /** Ramp-out length; {@code 0} means no ramp. */
        public double fadeOut() {
            return this.fadeOut;
        }

        /** Whether the weight should be restored; {@code false} only when the JSON says so explicitly. */
        public boolean restore() {
            return this.restore;
        }

        /** The keyframed weight track, or {@code null} when only the constant {@link #weight} applies. */
        @Nullable
        public Track track() {
            return this.track;
        }

        /**
         * The target weight at {@code animTick} (animation ticks): the keyframe {@link Track} when present, otherwise
         * the constant {@link #weight}. Fading is not applied here.
         */
        public double targetAt(double animTick) {
            // A track replaces the constant entirely: weight still holds its parsed or default
            // value of 1 but is ignored while a track exists.
            return this.track == null ? this.weight : this.track.sample(animTick);
        }
    }

    /**
     * A keyframed weight track, keyed in ticks. {@link #sample} interpolates between the surrounding keys (each
     * segment shaped by the later key's {@code easing} / {@code easingArgs}, or held flat when the earlier key is a
     * {@code "step"} key) and holds the first / last key's value outside the keyed range.
     */
    public static final class Track {

        /** The keys, sorted ascending by {@link Key#tick()}. */
        private final Key[] keys;

        public Track(Key[] keys) {
            // The array is cloned so the caller can reuse it without affecting sampling. The
            // constructor does not sort, so callers must pass keys already ascending by tick, as
            // parseTrack does; sample depends on that order.
            this.keys = keys.clone();
        }

        /** A copy of the keys, sorted ascending by tick. */
        public Key[] keys() {
            return this.keys.clone();
        }

        /** Samples the track at {@code tick}; an empty track yields {@code 1.0}. */
        public double sample(double tick) {
            if (this.keys.length == 0) return 1.0D;
            // With a single key, both end checks compare against the same key, so one of them
            // always returns. Past this point tick lies strictly between the first and last key,
            // which means at least two keys exist.
            if (tick <= this.keys[0].tick()) return this.keys[0].value();
            final Key last = this.keys[this.keys.length - 1];
            if (tick >= last.tick()) return last.value();

            // i advances while the next key starts at or before tick, stopping at length-2 so that
            // after stays in range. Example: keys at 0, 10 and 20 with tick 15 give i=1, so the
            // segment runs from 10 to 20.
            int i = 0;
            while (i < this.keys.length - 2 && this.keys[i + 1].tick() <= tick) i++;

            final Key before = this.keys[i];
            final Key after = this.keys[i + 1];

            // A step key holds its own value across the whole segment, and the later key's easing
            // is not consulted.
            if (before.step()) return before.value();

            final double len = after.tick() - before.tick();
            // Alpha falls back to 1 rather than dividing by a near-zero length. Example: before at
            // tick 10 with value 0.2, after at tick 20 with value 0.8, tick 15 and linear easing
            // give alpha 0.5 and a result of 0.2 + 0.6 * 0.5 = 0.5.
            final double alpha = len > 1.0e-9D ? (tick - before.tick()) / len : 1.0D;
            final double eased = after.ease(alpha);
            final double a = before.value();
            final double b = after.value();
            // ease only filters out non-finite results, so eased progress can fall outside 0..1
            // and the blend is clamped again.
            return clamp01(a + (b - a) * eased);
        }
    }

    /** One keyframe of a {@link Track}: a value at a tick, with the easing of the segment that <em>ends</em> at it,
     * an optional {@code easingArgs} value, and whether it holds its value until the next key ({@code "step"}). */
    public static final class Key {

        /** Key time in animation ticks; the JSON key time in seconds is multiplied by 20 at load. */
        private final double tick;
        /** The value expression, evaluated by {@link #value()}. */
        private final IValue weight;
        private final AzEasingType easing;
        @Nullable
        private final Double easingArg;
        /** {@code true} ⇒ hold {@link #value} until the next key instead of interpolating ({@code "interpolation": "step"}). */
        private final boolean step;

        public Key(double tick, IValue weight, AzEasingType easing, @Nullable Double easingArg, boolean step) {
            this.tick = tick;
            this.weight = weight;
            this.easing = easing;
            this.easingArg = easingArg;
            this.step = step;
        }

        public double tick() {
            return this.tick;
        }

        public IValue weight() {
            return this.weight;
        }
		
		public AzEasingType easing() {
			return this.easing;
		}
		
		@Nullable
		public Double easingArg() {
			return this.easingArg;
		}
		
		public boolean step() {
			return this.step;
		}

        /** Evaluates the key value and clamps it to {@code [0, 1]}. */
        public double value() {
            // The expression is re-evaluated on every call rather than cached; a NaN result
            // becomes 0 through clamp01.
            return clamp01(this.weight.get());
        }

        /**
         * Shapes the segment progress {@code t} with this key's easing. {@code linear} and the keyframe-data easings
         * return {@code t} unchanged; a non-finite result falls back to {@code t}.
         */
        double ease(double t) {
            if (this.easing == AzEasingTypes.LINEAR || this.easing.usesKeyframeData())
                return t;
            // The transformer is rebuilt on every call from easingArg, which is null when the key
            // had no numeric easingArgs.
            final Double2DoubleFunction f = this.easing.buildTransformer(this.easingArg);
            final double eased = f.get(t);
			return Double.isFinite(eased) ? eased : t;
        }
    }

    /**
     * Parses the {@code pose_weights} block of an animation object, returning {@link #NONE} when the key is absent,
     * not an object, or contains no usable entry. Keyframe values are decoded with
     * {@link MolangParser#parseJson(com.google.gson.JsonElement)}; per-key easing is decoded with
     * {@link AzEasingTypeLoader#fromJson}.
     */
    public static AzPoseWeights fromJson(JsonObject animationObj) {
        final JsonElement el = animationObj.get("pose_weights");
        if (!(el instanceof JsonObject obj)) return NONE;
        if (obj.isEmpty()) return NONE;

        final List<Entry> entries = new ArrayList<>(obj.size());

        for (final Map.Entry<String, JsonElement> e : obj.entrySet()) {
            final String id = e.getKey();
            // An empty id is skipped, so no entry ever has one.
            if (id.isEmpty()) continue;

            final JsonElement entry = e.getValue();

            // A bare-number weight is a constant, non-fading entry without a track; restore stays true.
            if (entry instanceof JsonPrimitive p && p.isNumber()) {
                entries.add(new Entry(id, clamp01(entry.getAsDouble()), 0.0D, 0.0D, true, null));
                continue;
            }

            // Strings, booleans, arrays and JSON null are skipped without error. An empty object
            // still yields an entry with weight 1, no fades, restore on and no track.
            if (!(entry instanceof JsonObject node)) continue;

            final JsonElement kfEl = node.get("keyframes");
            // A keyframes value that is not an object, or whose keys all fail to parse, leaves
            // track null so the constant weight applies.
            final Track track = kfEl instanceof JsonObject kfObj ? parseTrack(kfObj) : null;
            // `restore` defaults to true; only an explicit boolean `false` turns it off.
            boolean restore = true;
            final JsonElement restoreEl = node.get("restore");
            if (restoreEl instanceof JsonPrimitive rp && rp.isBoolean() && !restoreEl.getAsBoolean()) restore = false;

            // Weight is clamped to 0..1 and the fades are floored at 0. For example, weight 1.5
            // with fade_in -2 gives weight 1 and fadeIn 0.
            entries.add(new Entry(
                    id,
                    clamp01(readNumber(node, "weight", 1.0D)),
                    Math.max(0.0D, readNumber(node, "fade_in", 0.0D)),
                    Math.max(0.0D, readNumber(node, "fade_out", 0.0D)),
                    restore,
                    track));
        }

        // If every entry was skipped, the shared NONE is returned instead of a new empty block.
        return entries.isEmpty() ? NONE : new AzPoseWeights(entries);
    }

    /**
     * Parses one entry's {@code keyframes} map (in <em>seconds</em>, converted to ticks) into a sorted {@link Track}.
     * Each value is a non-empty {@code [value]} array, a bare value, or a
     * {@code {value, easing, easingArgs, interpolation}} object. {@code easingArg} is read from
     * {@code easingArgs[0]} when that is a number. A {@code "step"} {@code interpolation} marks the key to hold its
     * value until the next key. Keys whose time is not a number are skipped; returns {@code null} when no key is left.
     */
    @Nullable
    private static Track parseTrack(JsonObject keyframes) {
        final List<Key> keys = new ArrayList<>(keyframes.size());
        for (final Map.Entry<String, JsonElement> kf : keyframes.entrySet()) {
            final double seconds;
            try {
                // Key times are parsed as doubles, so "0.5" or "1e-1" both work; any key that
                // fails to parse drops that keyframe only.
                seconds = Double.parseDouble(kf.getKey());
            } catch (NumberFormatException ex) {
                continue;
            }

            JsonElement valueEl = kf.getValue();
            JsonElement easingEl = null;
            JsonElement easingArgsEl = null;
            JsonElement interpEl = null;
            AzEasingType easing = AzEasingTypes.LINEAR;
            Double easingArg = null;
            boolean step = false;

            // An empty array matches neither branch and is passed unchanged to
            // MolangParser.parseJson.
            if (valueEl instanceof JsonArray arr && !arr.isEmpty()) {
                valueEl = arr.get(0);
            } else if (valueEl instanceof JsonObject obj) {
                final JsonElement v = obj.get("value");
                // A missing value defaults to 0 rather than causing the key to be skipped.
                valueEl = v != null ? v : new JsonPrimitive(0);
                easingEl = obj.get("easing");
                easingArgsEl = obj.get("easingArgs");
                interpEl = obj.get("interpolation");
            }

            if (easingEl != null) easing = AzEasingTypeLoader.fromJson(easingEl);
            // Only the first element of easingArgs is kept, and only when it is a number; any
            // other element leaves easingArg null.
            if (easingArgsEl instanceof JsonArray args && !args.isEmpty() && args.get(0) instanceof JsonPrimitive p && p.isNumber())
                easingArg = args.get(0).getAsDouble();
            // Any string other than "step" leaves the key interpolating.
            if (interpEl instanceof JsonPrimitive p && p.isString()) step = "step".equals(interpEl.getAsString());

            // Seconds convert to ticks at 20 per second, so a key at "0.5" lands on tick 10.
            keys.add(new Key(seconds * 20.0D, MolangParser.parseJson(valueEl), easing, easingArg, step));
        }
        if (keys.isEmpty()) return null;
        // List.sort is stable, so keys with equal ticks keep their JSON order.
        keys.sort(Comparator.comparingDouble(Key::tick));
        return new Track(keys.toArray(new Key[0]));
    }

    private static double readNumber(JsonObject obj, String key, double fallback) {
        final JsonElement el = obj.get(key);
        // Numeric strings such as "0.5" are not accepted here and yield the fallback.
        return el instanceof JsonPrimitive p && p.isNumber() ? el.getAsDouble() : fallback;
    }

    private static double clamp01(double value) {
        // NaN is mapped to 0 first because Math.max and Math.min would pass it through. Infinities
        // clamp to the bounds.
        return Double.isNaN(value) ? 0.0D : Math.max(0.0D, Math.min(1.0D, value));
    }
}
