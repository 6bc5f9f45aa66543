/*
 * Shows a changelog as a clickable version list on the left and a card on the right with the
 * selected entry's version, date, title and wrapped bullet lines. build() reloads NewsFeed and
 * adds an online-news checkbox unless the status is NOT_CONFIGURED. It then adds one RowButton per
 * listed entry; clicking a row sets selected and resets lineScroll. renderBack() re-reads
 * NewsFeed.entries() each frame, clamps both fields against it and draws the card and scrollbar,
 * while scrolled() only moves lineScroll.
 */
package dev.lordetix.gui.page;

import dev.lordetix.LordeTix;
import dev.lordetix.data.Config;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.widget.QpCheckbox;
import dev.lordetix.gui.widget.RowButton;
import dev.lordetix.news.NewsFeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/** Dashboard page showing the changelog versions and their highlights. */
public final class NewsPage extends Page {
    /**
     * PAD is the margin, LIST_W the width of the version column and ROW_H the row pitch; buttons
     * are ROW_H - 2 tall, which leaves a 2 px gap.
     */
    private static final int PAD = 6;
    private static final int LIST_W = 92;
    private static final int ROW_H = 22;

    /**
     * Index into NewsFeed.entries() of the shown entry; it is clamped in both build() and
     * renderBack() because the list can change between them.
     */
    private int selected;
    /**
     * Index of the first wrapped line shown; scrolled() keeps only its lower bound, and
     * renderBack() clamps the upper one.
     */
    private int lineScroll;

    public NewsPage(DashboardScreen screen) {
        super(screen);
    }

    @Override
    protected void build() {
        NewsFeed.reload();
        // Toggling the checkbox saves the setting, asks NewsFeed for an async refresh and then
        // calls screen.refresh().
        if (NewsFeed.status() != NewsFeed.Status.NOT_CONFIGURED) {
            screen.add(QpCheckbox.create(x + PAD, y + h - PAD - 16, LIST_W,
                    class_2561.method_43471("lordetix.news.online"), Config.settings().onlineNews, v -> {
                        Config.settings().onlineNews = v;
                        Config.save();
                        NewsFeed.refreshAsync(true);
                        screen.refresh();
                    }));
        }
        List<NewsFeed.Entry> entries = NewsFeed.entries();
        // With no entries, size() - 1 is -1, so the min gives -1 and the max lifts it to 0.
        selected = Math.max(0, Math.min(selected, entries.size() - 1));
        // Leaves 14 px for the header and 30 px at the bottom for the status line and checkbox: h
        // = 200 gives (200 - 12 - 14 - 30) / 22 = 6 rows. The count is at least one and at most
        // the number of entries; entries past it get no button.
        int rows = Math.min(entries.size(), Math.max(1, (h - PAD * 2 - 14 - 30) / ROW_H));
        for (int i = 0; i < rows; i++) {
            // Copy of i for the lambdas, which need an effectively final variable.
            int index = i;
            var e = entries.get(i);
            screen.add(new RowButton(x + PAD, y + PAD + 14 + i * ROW_H, LIST_W, ROW_H - 2,
                    b -> {
                        selected = index;
                        lineScroll = 0;
                    },
                    () -> selected == index,
                    (c, rx, ry, rw, rh, hov, sel) -> {
                        String v = e.version.isEmpty() ? "-" : "v" + e.version;
                        Ui.text(c, v, rx + 8, ry + 6, sel ? Theme.accent() : Theme.TEXT);
                        // A small dot marks the entry whose version equals LordeTix.version().
                        if (e.version.equals(LordeTix.version())) {
                            c.method_25294(rx + rw - 9, ry + 8, rx + rw - 5, ry + 12, Theme.accent());
                        }
                    }));
        }
    }

    /** Wrapped display lines for the selected entry, with {@code null} marking blank spacers. */
    private List<class_5481> lines(NewsFeed.Entry e, int width) {
        List<class_5481> out = new ArrayList<>();
        for (String line : e.lines) {
            List<class_5481> wrapped = Ui.font().method_1728(class_2561.method_43470(line), width);
            for (int i = 0; i < wrapped.size(); i++) out.add(wrapped.get(i));
            // A null follows every bullet, including the last; renderBack() turns it into a 3 px
            // gap and a fresh bullet dot.
            out.add(null); // spacer between bullets
        }
        return out;
    }

    @Override
    public boolean scrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // A negative vertical value advances two lines. Returns true every time so the scroll is
        // consumed.
        lineScroll = Math.max(0, lineScroll + (vertical < 0 ? 2 : -2));
        return true;
    }

    @Override
    public void renderBack(class_332 c, int mx, int my, float delta) {
        Ui.text(c, Ui.t("lordetix.news.versions"), x + PAD, y + PAD + 2, Theme.MUTED);
        NewsFeed.Status st = NewsFeed.status();
        if (st != NewsFeed.Status.NOT_CONFIGURED) {
            // The status key is built from the enum name, so ONLINE becomes
            // lordetix.news.status_online; only ONLINE is drawn in teal.
            Ui.text(c, Ui.fit(Ui.t("lordetix.news.status_" + st.name().toLowerCase(Locale.ROOT)), LIST_W),
                    x + PAD, y + h - PAD - 28, st == NewsFeed.Status.ONLINE ? Theme.TEAL : Theme.MUTED);
        }

        List<NewsFeed.Entry> entries = NewsFeed.entries();
        // The card starts right of the list at x + 6 + 92 + 6 = x + 104 and ends PAD from the
        // right edge.
        int cx = x + PAD + LIST_W + PAD;
        int cw = w - (cx - x) - PAD;
        int cy = y + PAD;
        int ch = h - PAD * 2;
        Gfx.card(c, cx, cy, cw, ch);
        if (entries.isEmpty()) {
            Ui.textCenter(c, Ui.t("lordetix.news.empty"), cx + cw / 2, cy + ch / 2 - 4, Theme.MUTED);
            return;
        }
        var e = entries.get(Math.max(0, Math.min(selected, entries.size() - 1)));
        int tx = cx + 10;
        int tw = cw - 20;

        String version = e.version.isEmpty() ? "" : "v" + e.version;
        Ui.text(c, version, tx, cy + 9, Theme.accent());
        if (e.version.equals(LordeTix.version())) {
            String badge = Ui.t("lordetix.news.new");
            int bx = tx + Ui.width(version) + 6;
            int bw = Ui.width(badge) + 8;
            c.method_25294(bx, cy + 7, bx + bw, cy + 18, Theme.accent());
            Ui.textCenter(c, badge, bx + bw / 2, cy + 9, 0xFF101215);
        }
        if (!e.date.isEmpty()) Ui.textRight(c, e.date, cx + cw - 10, cy + 9, Theme.MUTED);
        // Fitted to tw / 1.25 because the text is then drawn at 1.25x: tw = 200 fits 160 units
        // that end up 200 px wide.
        Ui.textScaled(c, Ui.fit(e.title, Math.round(tw / 1.25f)), tx, cy + 24, 1.25f, Theme.GOLD);
        Ui.separator(c, tx, cy + 38, tw);

        // Wrapped 10 px narrower than the text area to leave room for the bullet indent.
        List<class_5481> lines = lines(e, tw - 10);
        // Lines start at cy + 46 and take 10 px each, so ch = 150 gives 10 visible slots.
        int visible = Math.max(1, (ch - 50) / 10);
        int maxScroll = Math.max(0, lines.size() - visible);
        lineScroll = Math.min(lineScroll, maxScroll);
        int ly = cy + 46;
        boolean bulletStart = true;
        for (int i = 0; i < lines.size(); i++) {
            class_5481 line = lines.get(i);
            // Spacers use up slots in the visible window but add only 3 px inside it, which is why
            // text lines also check ly against the card bottom; each spacer marks the next text
            // line as a bullet start.
            if (line == null) {
                bulletStart = true;
                if (i >= lineScroll && i < lineScroll + visible) ly += 3;
                continue;
            }
            if (i >= lineScroll && i < lineScroll + visible && ly + 9 <= cy + ch - 4) {
                if (bulletStart) {
                    c.method_25294(tx, ly + 3, tx + 3, ly + 6, Theme.accent()); // bullet dot
                }
                c.method_51430(Ui.font(), line, tx + 10, ly, Theme.TEXT, true);
                ly += 10;
            }
            // Cleared for every text line, drawn or not, so a continuation line scrolled to the
            // top gets no dot.
            bulletStart = false;
        }
        if (maxScroll > 0) {
            // The thumb takes the visible share of the ch - 50 track, at least 10 px: ch = 150
            // with 10 of 25 lines gives 40 px. Its top moves from cy + 46 to the track end as
            // lineScroll goes from 0 to maxScroll.
            int barH = Math.max(10, (ch - 50) * visible / lines.size());
            int barY = cy + 46 + (ch - 50 - barH) * lineScroll / maxScroll;
            c.method_25294(cx + cw - 4, barY, cx + cw - 2, barY + barH, 0x80FFFFFF);
        }
    }
}
