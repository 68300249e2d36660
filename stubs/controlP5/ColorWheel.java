// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import java.awt.Color;
import processing.core.PConstants;
import processing.core.PGraphics;
import processing.core.PImage;

/**
 * A colour picker: a hue/saturation disc with a brightness strip below. Picking a colour (press
 * or drag) sends action 100 to its callbacks; releasing the mouse on it sends 2. setRGB sets the
 * colour without an event.
 */
public class ColorWheel extends Controller<ColorWheel> {
    private static final int STRIP = 12, GAP = 6, PAD = 6;
    private float hue, saturation, brightness = 1;
    private int rgb = 0xffffffff;
    private PImage disc;
    private boolean dragStrip;

    ColorWheel(ControlP5 cp5, String name, int x, int y, int w) {
        super(cp5, name, x, y, w, w + GAP + STRIP);
    }

    public ColorWheel setRGB(int color) {
        rgb = 0xff000000 | color;
        float[] hsb = Color.RGBtoHSB((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, null);
        hue = hsb[0];
        saturation = hsb[1];
        brightness = hsb[2];
        return this;
    }

    public int r() { return (rgb >> 16) & 0xff; }

    public int g() { return (rgb >> 8) & 0xff; }

    public int b() { return rgb & 0xff; }

    @Override
    Object eventArg() { return rgb; }

    @Override
    boolean isOverlay() { return true; }

    @Override
    boolean inside(float mx, float my) {
        return mx >= x - PAD && mx < x + w + PAD && my >= y - PAD && my < y + w + GAP + STRIP + PAD;
    }

    @Override
    void press(float mx, float my) {
        dragStrip = my >= y + w;
        drag(mx, my);
    }

    @Override
    void drag(float mx, float my) {
        if (dragStrip) {
            brightness = Math.max(0, Math.min(1, (mx - x) / w));
        } else {
            float r = w / 2f, dx = mx - x - r, dy = my - y - r;
            hue = (float) ((Math.atan2(dy, dx) / (2 * Math.PI) + 1) % 1);
            saturation = Math.min(1, (float) Math.hypot(dx, dy) / r);
        }
        rgb = Color.HSBtoRGB(hue, saturation, brightness) | 0xff000000;
        cp5.broadcast(this);
    }

    private PImage disc() {
        if (disc == null || disc.width != w) {
            disc = cp5.applet().createImage(Math.max(1, w), Math.max(1, w), PConstants.ARGB);
            float r = w / 2f;
            for (int py = 0; py < disc.height; py++) {
                for (int px = 0; px < disc.width; px++) {
                    float dx = px + 0.5f - r, dy = py + 0.5f - r;
                    float d = (float) Math.hypot(dx, dy) / r;
                    float hu = (float) ((Math.atan2(dy, dx) / (2 * Math.PI) + 1) % 1);
                    disc.pixels[py * disc.width + px] = d > 1 ? 0 : Color.HSBtoRGB(hu, d, 1) | 0xff000000;
                }
            }
            disc.updatePixels();
        }
        return disc;
    }

    @Override
    void draw(PGraphics g) {
        float r = w / 2f;
        g.fill(40);
        g.rect(x - PAD, y - PAD, w + 2 * PAD, w + GAP + STRIP + 2 * PAD);
        g.image(disc(), x, y);
        g.fill(0, 255 * (1 - brightness));
        g.ellipse(x + r, y + r, w, w);
        for (int i = 0; i < w; i++) {
            g.stroke(Color.HSBtoRGB(hue, saturation, i / (float) w) | 0xff000000);
            g.line(x + i, y + w + GAP, x + i, y + w + GAP + STRIP);
        }
        g.noFill();
        g.stroke(brightness > 0.5f ? 0 : 255);
        double a = hue * 2 * Math.PI;
        g.ellipse(x + r + (float) Math.cos(a) * saturation * r, y + r + (float) Math.sin(a) * saturation * r, 8, 8);
        g.stroke(255);
        g.rect(x + brightness * w - 2, y + w + GAP - 1, 4, STRIP + 2);
        g.noStroke();
        g.fill(rgb);
        g.rect(x + w - 20, y, 20, 20);
    }
}
