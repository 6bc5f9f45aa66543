/*
 * Lays out a panel in one of two modes, chosen by deleteMode: a form for a new post, or a list of
 * up to five existing posts with a delete button each. The layout step is run again whenever the
 * mode or the armed row changes. Before each rebuild, remember() copies the typed text into the
 * keep strings, and the new fields are filled from them. submit() and delete() share the busy flag
 * and the status line. Both pass the password to NewsPost and handle the result in a callback. The
 * constructor starts a feed refresh so the delete list has entries to show.
 */
package dev.lordetix.menu;

import dev.lordetix.feature.Notify;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.menu.ui.CardButton;
import dev.lordetix.menu.ui.GlassField;
import dev.lordetix.menu.ui.Look;
import dev.lordetix.news.NewsFeed;
import dev.lordetix.news.NewsPost;
import dev.lordetix.platform.Nav;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/**
 * News post manager. Two tabs: write a new post, or delete an existing
 * one. Each delete asks for one more click before it sends.
 */
public final class NewsComposeScreen extends class_437 {

    /**
     * Caps the delete list: only the first five entries get a row and a button, both in layout and
     * in drawing, so later posts appear only after earlier ones are removed.
     */
    private static final int LIST_ROWS = 5;

    private boolean deleteMode;   // false = write, true = delete
    private GlassField password;
    private GlassField version;   // write mode
    private GlassField title;     // write mode
    private GlassField points;    // write mode
    // Field contents survive the switch between modes.
    private String keepPassword = "";
    private String keepVersion = "";
    private String keepTitle = "";
    private String keepPoints = "";
    private CardButton send;

    private String status = "";
    private int statusColor = Look.MUTED;
    private boolean busy;

    /**
     * Holds the keyOf key of the row armed by a first delete click, or null. A second click on the
     * same row sends; a click on another row only moves the arming there.
     */
    private String armedKey;      // entry waiting for the confirm click
    /**
     * Snapshot of NewsFeed.entries() taken at each delete-mode layout. The button lambdas and the
     * drawing both index into it, so they agree on row order.
     */
    private final List<NewsFeed.Entry> entries = new ArrayList<>();

    /**
     * Panel box as x, y, width and height. It is computed in layout and reused when drawing.
     */
    private int px;
    private int py;
    private int pw;
    private int ph;

    public NewsComposeScreen() {
        super(class_2561.method_43471("lordetix.compose.title"));
        NewsFeed.refreshAsync(true);
    }

    /**
     * Must be called before the first layout, because deleteMode is read there. Returns this for
     * chaining.
     */
    public NewsComposeScreen startDelete() {
        this.deleteMode = true;
        return this;
    }

    /**
     * Registers an 18 pixel high field with a length cap and fills it with the kept text, so a
     * rebuild shows what was typed.
     */
    private GlassField field(int x, int y, int w, String hint, int max, String keep) {
        GlassField f = method_37063(new GlassField(
                this.field_22793, x, y, w, 18, class_2561.method_43471(hint)));
        f.method_1880(max);
        f.method_1852(keep);
        return f;
    }

    /**
     * Null checks skip the write-mode fields, which do not exist in delete mode, so their kept
     * text stays as it was.
     */
    private void remember() {
        if (password != null) keepPassword = password.method_1882();
        if (version != null) keepVersion = version.method_1882();
        if (title != null) keepTitle = title.method_1882();
        if (points != null) keepPoints = points.method_1882();
    }

    @Override
    protected void method_25426() {
        // The panel is at most 360 by 220 and keeps a 12 pixel margin on smaller windows. For
        // example, a 300 wide window gives pw 276 and px 12.
        this.pw = Math.min(this.field_22789 - 24, 360);
        this.ph = Math.min(this.field_22790 - 24, 220);
        this.px = (this.field_22789 - this.pw) / 2;
        this.py = (this.field_22790 - this.ph) / 2;

        int x = this.px + 12;
        int w = this.pw - 24;
        // Cleared first so that in delete mode submit finds title null and returns, and remember
        // skips these fields.
        this.version = null;
        this.title = null;
        this.points = null;
        this.send = null;

        // Mode switch.
        method_37063(new CardButton(this.px + this.pw - 12 - 130, this.py + 8, 62, 16,
                class_2561.method_43471("lordetix.compose.tab_write"), b -> {
            remember();
            deleteMode = false;
            status = "";
            method_41843();
        }).tab().selected(!deleteMode));
        method_37063(new CardButton(this.px + this.pw - 12 - 64, this.py + 8, 64, 16,
                class_2561.method_43471("lordetix.compose.tab_delete"), b -> {
            remember();
            deleteMode = true;
            status = "";
            NewsFeed.reload();
            method_41843();
        }).tab().selected(deleteMode));

        // Both modes authenticate, so both need the password.
        this.password = field(x, this.py + 46, w, "lordetix.compose.password", 64,
                this.keepPassword);
        // Displays one asterisk per character; the field's real text is still what gets read and
        // sent.
        this.password.method_73210((text, first) -> class_5481.method_30747(
                "*".repeat(text.length()), class_2583.field_24360));

        if (!deleteMode) {
            this.version = field(x, this.py + 82, 70, "lordetix.compose.version", 20, this.keepVersion);
            this.title = field(x + 76, this.py + 82, w - 76, "lordetix.compose.title_hint", 80, this.keepTitle);
            this.points = field(x, this.py + 118, w, "lordetix.compose.points",
                    400, this.keepPoints);
            this.send = method_37063(new CardButton(
                    this.px + this.pw - 12 - 100, this.py + this.ph - 30, 100, 20,
                    class_2561.method_43471("lordetix.compose.send"), b -> submit()).selected(true));
        } else {
            // Each delete-mode layout copies the current feed into entries, so the rows match what
            // NewsFeed holds at that moment.
            NewsFeed.reload();
            entries.clear();
            entries.addAll(NewsFeed.entries());
            int y = this.py + 76;
            for (int i = 0; i < Math.min(LIST_ROWS, entries.size()); i++) {
                NewsFeed.Entry e = entries.get(i);
                String key = keyOf(e);
                // Only the armed row shows the confirm label and the selected look; keys are
                // compared, so arming survives the rebuild.
                boolean armed = key.equals(armedKey);
                method_37063(new CardButton(
                        this.px + this.pw - 12 - 70, y + i * 22 + 1, 70, 18,
                        class_2561.method_43471(armed ? "lordetix.compose.sure" : "lordetix.compose.delete"),
                        b -> delete(e))
                        .selected(armed));
            }
        }

        // In write mode, Close sits 6 pixels left of the 100 wide Send button; in delete mode it
        // takes the right corner.
        int closeX = deleteMode ? (this.px + this.pw - 12 - 80)
                : (this.px + this.pw - 12 - 100 - 6 - 80);
        method_37063(new CardButton(closeX, this.py + this.ph - 30, 80, 20,
                class_2561.method_43471("lordetix.common.close"), b -> method_25419()));

        method_48265(this.password);
    }

    /** Identity of a list row, for the confirm arming. */
    private static String keyOf(NewsFeed.Entry e) {
        // Joins id, version, title and date with '|'. An entry rebuilt with the same four values
        // gives the same key, even if it is a different object.
        return e.id + "|" + e.version + "|" + e.title + "|" + e.date;
    }

    private void submit() {
        // title is null in delete mode, so this also blocks sending from there.
        if (busy || this.title == null) return;
        String t = this.title.method_1882().trim();
        if (this.password.method_1882().isEmpty() || t.isEmpty()) {
            setStatus(Ui.t("lordetix.compose.missing"), 0xFFE8B83A);
            return;
        }
        List<String> lines = new ArrayList<>();
        // Splits points on ';', drops blank pieces and trims the rest; for example, "a; ;b " gives
        // [a, b].
        for (String p : this.points.method_1882().split(";")) {
            if (!p.isBlank()) lines.add(p.trim());
        }
        this.busy = true;
        // Send stays disabled until the callback re-enables it. The callback checks for null
        // because a mode switch in between clears send.
        this.send.field_22763 = false;
        setStatus(Ui.t("lordetix.compose.sending"), Look.MUTED);
        NewsPost.send(this.password.method_1882(), this.version.method_1882().trim(), t, lines,
                (ok, message) -> {
                    this.busy = false;
                    if (this.send != null) this.send.field_22763 = true;
                    if (ok) {
                        Notify.post(Notify.Category.CONFIG, Ui.t("lordetix.compose.done", t), 0xFF55D16B);
                        NewsFeed.refreshAsync(true);
                        this.keepTitle = "";
                        this.keepPoints = "";
                        this.keepVersion = "";
                        this.method_25419();
                    } else {
                        // The callback's message becomes part of a translation key, so each
                        // failure code needs its own lordetix.compose.error_ entry.
                        setStatus(Ui.t("lordetix.compose.error_" + message), Theme.DANGER);
                    }
                });
    }

    private void delete(NewsFeed.Entry e) {
        if (this.busy) return;
        if (this.password.method_1882().isEmpty()) {
            setStatus(Ui.t("lordetix.compose.need_password"), 0xFFE8B83A);
            return;
        }
        String key = keyOf(e);
        // First click, or a click on a different row: arm this row and rebuild without sending.
        if (!key.equals(armedKey)) {
            armedKey = key;
            remember();
            method_41843(); // the button now asks for confirmation
            return;
        }
        // Disarmed before sending, so the rebuild after the callback shows the normal label again.
        armedKey = null;
        this.busy = true;
        setStatus(Ui.t("lordetix.compose.deleting"), Look.MUTED);
        // Saves the fields now, because the rebuild at the end of the callback recreates them.
        remember();
        NewsPost.delete(this.password.method_1882(), e, (ok, message) -> {
            this.busy = false;
            if (ok) {
                Notify.post(Notify.Category.CONFIG, Ui.t("lordetix.compose.deleted", e.title), 0xFF55D16B);
                setStatus(Ui.t("lordetix.compose.deleted", e.title), 0xFF55D16B);
                NewsFeed.refreshAsync(true);
                // The entry is removed from both the local snapshot and the shared feed list, so
                // the row disappears before the refresh completes.
                entries.remove(e);
                NewsFeed.entries().remove(e);
            } else {
                setStatus(Ui.t("lordetix.compose.error_" + message), Theme.DANGER);
            }
            method_41843();
        });
    }

    private void setStatus(String text, int color) {
        this.status = text;
        this.statusColor = color;
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25420(ctx, mouseX, mouseY, delta);
        Look.box(ctx, this.px, this.py, this.pw, this.ph, Look.PANEL, Look.PANEL_BORDER);

        Ui.text(ctx, Ui.t(deleteMode ? "lordetix.compose.title_delete"
                : "lordetix.compose.title").toUpperCase(Locale.ROOT),
                this.px + 12, this.py + 10, Look.TITLE);
        Ui.text(ctx, Ui.fit(Ui.t(deleteMode ? "lordetix.compose.sub_delete"
                : "lordetix.compose.sub"), this.pw - 160),
                this.px + 12, this.py + 22, Look.MUTED);
        ctx.method_25294(this.px + 1, this.py + 33, this.px + this.pw - 1, this.py + 34, Look.PANEL_BORDER);

        int x = this.px + 12;
        Ui.textScaled(ctx, Ui.t("lordetix.compose.password").toUpperCase(Locale.ROOT),
                x, this.py + 38, 0.75f, Look.MUTED);
        if (!deleteMode) {
            Ui.textScaled(ctx, Ui.t("lordetix.compose.version").toUpperCase(Locale.ROOT),
                    x, this.py + 74, 0.75f, Look.MUTED);
            Ui.textScaled(ctx, Ui.t("lordetix.compose.title_hint").toUpperCase(Locale.ROOT),
                    x + 76, this.py + 74, 0.75f, Look.MUTED);
            Ui.textScaled(ctx, Ui.t("lordetix.compose.points").toUpperCase(Locale.ROOT),
                    x, this.py + 110, 0.75f, Look.MUTED);
            // In write mode the status line sits under the points field and wraps to two lines.
            Ui.wrap(ctx, this.status, x, this.py + 144, this.pw - 24, this.statusColor, 2);
        } else {
            int y = this.py + 76;
            if (entries.isEmpty()) {
                Ui.text(ctx, Ui.t("lordetix.news.empty"), x, y + 6, Look.MUTED);
            }
            for (int i = 0; i < Math.min(LIST_ROWS, entries.size()); i++) {
                NewsFeed.Entry e = entries.get(i);
                int ry = y + i * 22;
                Look.box(ctx, x, ry, this.pw - 24 - 76, 20, Look.CARD, Look.CARD_BORDER);
                // Adds a "v" prefix only when a version is set; for example, version 2 and title
                // Fix give "v2  Fix".
                String label = (e.version.isEmpty() ? "" : "v" + e.version + "  ") + e.title;
                Ui.text(ctx, Ui.fit(label, this.pw - 24 - 76 - 10),
                        x + 5, ry + 6, Look.TEXT);
            }
            Ui.wrap(ctx, this.status, x, this.py + this.ph - 52, this.pw - 24, this.statusColor, 2);
        }
    }

    @Override
    public void method_25419() {
        // Closing always goes through Nav.open(null) rather than back to a previous screen.
        Nav.open(null);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
