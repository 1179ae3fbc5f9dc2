// Stand-in for Minecraft 1.20.1's Mth, so the mod runs here.
package net.minecraft.util;

public class Mth {
    public static int m_14107_(double v) {
        return (int) Math.floor(v);
    }

    public static int m_14143_(float v) {
        return (int) Math.floor(v);
    }

    public static int m_14165_(double v) {
        return (int) Math.ceil(v);
    }

    public static int m_14167_(float v) {
        return (int) Math.ceil(v);
    }

    public static float m_14116_(float v) {
        return (float) Math.sqrt(v);
    }

    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static int m_14045_(int v, int min, int max) {
        return Math.min(Math.max(v, min), max);
    }

    public static float m_14179_(float delta, float a, float b) {
        return a + delta * (b - a);
    }

    public static double m_14139_(double delta, double a, double b) {
        return a + delta * (b - a);
    }

    // rotLerp: lerps an angle in degrees along the shorter way round.
    public static float m_14189_(float delta, float a, float b) {
        return a + delta * m_14177_(b - a);
    }

    // wrapDegrees: into [-180, 180).
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    public static double m_14136_(double y, double x) {
        // Exact here, while the real method uses a table-based approximation, so results can
        // differ slightly.
        return Math.atan2(y, x);
    }

    public static float m_14089_(float v) {
        // Exact here, while the real method reads a sine lookup table.
        return (float) Math.cos(v);
    }

    public static double m_211589_(double x, double y) {
        return x * x + y * y;
    }

    public static double m_144952_(double v) {
        return v * v;
    }

    // hsvToRgb: hue, saturation and value in [0, 1] to a packed 0xRRGGBB.
    public static int m_14169_(float hue, float saturation, float value) {
        float h6 = hue * 6.0F;
        // A negative hue wraps into a sector here, while the real method throws for a sector
        // outside 0 to 5.
        int sector = ((int) Math.floor(h6) % 6 + 6) % 6;
        float f = h6 - (float) Math.floor(h6);
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float r, g, b;
        switch (sector) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            default -> { r = value; g = p; b = q; }
        }
        return channel(r) << 16 | channel(g) << 8 | channel(b);
    }

    private static int channel(float c) {
        return m_14045_((int) (c * 255.0F), 0, 255);
    }
}
