#version 300 es
// The text renderer's first pass (app.text.ContentResolverProvider): from the text's coverage (s_tex, one channel)
// it makes r = the text, g = the inner outline (the coverage widened by stroke1_radius pixels) and b = the outer
// outline (widened by stroke2_radius), each the highest coverage found within its radius.
precision mediump float;
in vec2 vTexCoord;
uniform sampler2D s_tex;
uniform float stroke1_radius;
uniform float stroke2_radius;
uniform vec2 pixel_step;
out vec4 frag_color;

float widened(float radius) {
    float result = texture(s_tex, vTexCoord).r;
    for (int ring = 1; ring <= 4; ring++) {
        float distance = radius * float(ring) / 4.0;
        for (int i = 0; i < 16; i++) {
            float angle = float(i) * 0.3926991;
            result = max(result, texture(s_tex, vTexCoord + distance * vec2(cos(angle), sin(angle)) * pixel_step).r);
        }
    }
    return result;
}

void main() {
    float text = texture(s_tex, vTexCoord).r;
    float stroke1 = widened(stroke1_radius);
    float stroke2 = max(stroke1, widened(stroke2_radius));
    frag_color = vec4(text, stroke1, stroke2, max(text, stroke2));
}
