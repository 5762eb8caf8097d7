/*
 * Counts down until a new account's number is ready. The constructor turns the server-given
 * seconds into an absolute end time. Each draw recomputes what is left from the clock, shows it as
 * m:ss and fills a progress bar measured against a fixed two-minute total. There is no keypad, so
 * pad ignores input, and the only control is a close button.
 */
package dev.banking.client;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_5481;

/** Countdown screen shown while a new account waits for its number. */
class PendingScreen extends BankScreen {
    /**
     * Fixed length used for the bar. If secondsLeft is over 120 the fraction goes negative and is
     * clamped to an empty bar.
     */
    private static final long TOTAL_MS = 120_000L;
    private final long endAt;

    PendingScreen(long secondsLeft) {
        super("banking.title.pending");
        // Stored as a wall-clock deadline, so the countdown needs no ticking state between
        // redraws.
        this.endAt = System.currentTimeMillis() + secondsLeft * 1000L;
    }

    @Override
    protected void method_25426() {
        layout(260, 150);
        method_37063(class_4185.method_46430(class_2561.method_43471("banking.button.close"), b -> method_25419())
                .method_46434(px + 80, py + 120, pw - 160, 20).method_46431());
    }

    @Override
    protected void pad(String key) {}

    @Override
    protected void drawBody(class_332 g, int mouseX, int mouseY) {
        // Clamped at zero so that, once the deadline passes, the "done" text and green colour are
        // shown.
        long left = Math.max(0, endAt - System.currentTimeMillis());
        int cx = this.field_22789 / 2;
        g.method_27534(this.field_22793, class_2561.method_43471("banking.pending.headline"), cx, py + 34, 0xFFFFFFFF);

        List<class_5481> lines = this.field_22793.method_1728(
                class_2561.method_43471("banking.pending.info"), pw - 30);
        for (int i = 0; i < lines.size(); i++) {
            int w = this.field_22793.method_30880(lines.get(i));
            g.method_51430(this.field_22793, lines.get(i), cx - w / 2, py + 50 + i * 10, 0xFFAAAAAA, false);
        }

        // Example: left = 75_500 gives 75500/60000 = 1 minute and (75500/1000)%60 = 15 seconds,
        // shown as "1:15".
        class_2561 time = left == 0
                ? class_2561.method_43471("banking.pending.done")
                : class_2561.method_43469("banking.pending.remaining",
                String.format("%d:%02d", left / 60_000, (left / 1000) % 60));
        g.method_27534(this.field_22793, time, cx, py + 86,
                left == 0 ? 0xFF55FF55 : 0xFFFFFFFF);

        // progress bar: fills as the 2 minutes elapse
        int bx = px + 20, bw = pw - 40, by = py + 100;
        g.method_25294(bx, by, bx + bw, by + 8, 0xFF111111);
        g.method_49601(bx, by, bw, 8, 0xFF666666);
        double frac = 1.0 - (double) left / TOTAL_MS;
        // Example with pw 260: bw = 220 and the inner width is 218. With 30 s left, frac = 0.75,
        // so fill = (int)163.5 = 163 px.
        int fill = (int) ((bw - 2) * Math.max(0, Math.min(1, frac)));
        g.method_25294(bx + 1, by + 1, bx + 1 + fill, by + 7, 0xFF2E8B57);
    }
}
