#version 300 es
// The text renderer's second pass (app.text.ContentResolverProvider), at the full size, of which the first pass's
// result (s_tex: r text, g inner outline, b outer outline) covers the middle 90 %; y runs down the image. Layers, each over the ones before,
// in premultiplied colour: the background, the glow (shadow2: the outer outline moved by params.x pixels at the angle
// params.y and blurred over params.z pixels), the shadow (shadow1: the inner outline, moved and blurred the same way),
// the outer and the inner outline, the text in a gradient from text_color_up to text_color_down below
// text_gradient_indent (a fraction of the height), and the inner outline moved by stroke1_over_text_dist at
// stroke1_over_text_angle_rad where it lies over the text.
precision mediump float;
in vec2 vTexCoord;
uniform sampler2D s_tex;
uniform vec4 stroke1_color;
uniform vec4 stroke2_color;
uniform vec4 background_color;
uniform vec4 text_color_up;
uniform vec4 text_color_down;
uniform vec4 shadow1_color;
uniform vec4 shadow1_params;
uniform vec4 shadow2_color;
uniform vec4 shadow2_params;
uniform vec4 stroke1_over_text_color;
uniform vec2 pixel_step;
uniform float text_gradient_indent;
uniform float stroke1_over_text_angle_rad;
uniform float stroke1_over_text_dist;
out vec4 frag_color;

vec4 layers(vec2 offset) {
    vec2 uv = (vTexCoord - 0.05) / 0.9 - offset * pixel_step / 0.9;
    if (uv.x < 0.0 || uv.y < 0.0 || uv.x > 1.0 || uv.y > 1.0) return vec4(0.0);
    return texture(s_tex, uv);
}

vec2 moved(float dist, float angle) {
    return dist * vec2(cos(angle), sin(angle));
}

vec4 blurred(vec4 params) {
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 9; i++) {
        vec2 spread = params.z * vec2(float(i % 3 - 1), float(i / 3 - 1)) / 2.0;
        sum += layers(moved(params.x, params.y) + spread);
    }
    return sum / 9.0;
}

vec4 over(vec4 result, vec4 color, float coverage) {
    float alpha = color.a * coverage;
    return vec4(color.rgb * alpha, alpha) + result * (1.0 - alpha);
}

void main() {
    vec4 here = layers(vec2(0.0));
    float down = clamp((vTexCoord.y - text_gradient_indent) / max(1.0 - text_gradient_indent, 0.001), 0.0, 1.0);
    vec4 result = over(vec4(0.0), background_color, 1.0);
    result = over(result, shadow2_color, blurred(shadow2_params).b);
    result = over(result, shadow1_color, blurred(shadow1_params).g);
    result = over(result, stroke2_color, here.b);
    result = over(result, stroke1_color, here.g);
    result = over(result, mix(text_color_up, text_color_down, down), here.r);
    float overText = layers(moved(stroke1_over_text_dist, stroke1_over_text_angle_rad)).g * here.r;
    frag_color = over(result, stroke1_over_text_color, overText);
}
