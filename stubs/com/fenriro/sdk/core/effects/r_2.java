package com.fenriro.sdk.core.effects;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import clipping.AiClippingInput;

/**
 * Stand-in for the maker's native AI clipping engine (not served). It matches the clips against the theme
 * templates under input.mediaDir (the theme archive's templates/*.json, in name order), each template:
 * {"template": name, "track": {"name": the track's id, "start": seconds}, "segments": [the cuts' lengths in seconds,
 * on the track's beats], "intervals": [{"from", "to", "effects": [{"name", "type"}]}] on the cut video's time}.
 * The clips, end to end, are split into as many equal parts as the template has cuts, and each cut is taken from the
 * start of its part; a template fits when each cut fits in its part. Each fitting template is answered as the themes'
 * loader reads it: its name, the cuts as start and end on the clips' time, its track from its start over the cuts'
 * length, and its intervals. The engine's frames (input.imagesDir) and options are not read.
 */
public final class r_2 {

    public List<String> a(b_2 options, AiClippingInput input, boolean prepareAll) {
        File[] files = new File(input.getMediaDir()).listFiles((dir, name) -> name.endsWith(".json"));
        List<String> answers = new ArrayList<>();
        if (files == null) return answers;
        Arrays.sort(files);
        double clipsLength = 0;
        for (PrireNixSource source : input.getPrireNixSources()) clipsLength += source.getDuration();
        try {
            for (File file : files) {
                JSONObject template = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                JSONArray cuts = template.getJSONArray("segments");
                double part = clipsLength / Math.max(cuts.length(), 1);
                JSONArray segments = new JSONArray();
                double cutsLength = 0;
                for (int i = 0; i < cuts.length(); i++) {
                    double cut = cuts.getDouble(i);
                    if (cut > part) break;
                    segments.put(new JSONObject().put("start", i * part).put("end", i * part + cut));
                    cutsLength += cut;
                }
                if (cuts.length() == 0 || segments.length() < cuts.length()) continue;
                JSONObject track = template.getJSONObject("track");
                double start = track.getDouble("start");
                answers.add(new JSONObject()
                        .put("template", template.getString("template"))
                        .put("segments", segments)
                        .put("track", new JSONObject().put("name", track.getString("name")).put("start", start).put("end", start + cutsLength))
                        .put("intervals", template.optJSONArray("intervals") != null ? template.getJSONArray("intervals") : new JSONArray())
                        .toString());
            }
        } catch (java.io.IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the theme templates: " + e.getMessage(), e);
        }
        return answers;
    }
}
