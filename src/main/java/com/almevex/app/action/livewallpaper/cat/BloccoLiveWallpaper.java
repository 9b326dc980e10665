/*
 * Runs a wallpaper engine that redraws a stretched background and one cat sprite every TICK
 * milliseconds through a Handler loop that stays alive only while the wallpaper is visible. Each
 * tick draws from the shared state frames, frame and x. It records the cat and balloon rectangles
 * that taps are tested against, then lets step advance that state. A one-shot animation from play
 * runs to its last frame, and then back returns to walking or standing. start and the OUTPUT
 * broadcast both reread the newest row, which the balloon shows and which openLinks searches with
 * regular expressions for LinkDialog's entries.
 */
package com.almevex.app.action.livewallpaper.cat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.almevex.app.action.livewallpaper.assets.cat.CatFactory;
import com.almevex.app.action.livewallpaper.assets.cat.CatKitten;
import com.almevex.app.action.livewallpaper.condition.IgData;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;
import com.almevex.app.action.livewallpaper.db.IgDatabase;
import com.almevex.app.action.livewallpaper.launcher.MiniAppView;
import com.almevex.app.action.livewallpaper.preferences.SettingActivity;
import com.almevex.plugin.format2.FormatType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The live wallpaper: the room and the cat walking in it. A data broadcast (OUTPUT) plays the
 * animation it chooses, the newest history row shows in a balloon beside the cat, a tap on the
 * balloon lists the row's links (LinkDialog) and a double tap on the cat opens the cat launcher.
 */
public class BloccoLiveWallpaper extends WallpaperService {

    /** Sent by BloccoLiveWallpaperReceiver once it has stored the rows, with the int extra BID. */
    public static final String OUTPUT = "com.almevex.action.livewallpaper.cat.OUTPUT";

    /** The rhythm of the app's animated screens. */
    private static final long TICK = 300;
    /**
     * The mode and animation number of a standing cat: back sets it when MOVE_PREF is off, and
     * step never moves x while mode holds it.
     */
    private static final int STOP = 26;
    /** A BID plays this animation plus the BID, the one AnimationActivity previews for it. */
    private static final int OUTPUT_ANIME = 14;
    /**
     * Matches either a URL with scheme http, https or ftp that runs over printable ASCII up to the
     * next space, or a bare e-mail address; openLinks adds mailto: to the matches that lack ://.
     */
    private static final Pattern LINK = Pattern.compile("(?:https?|ftp)://[!-~]+|[\\w.+-]+@[\\w-]+(?:\\.[\\w-]+)+");
    /** A line of a Tel or Contact row that is a phone number. */
    private static final Pattern TEL = Pattern.compile("^\\+?[\\d-]{6,}$", Pattern.MULTILINE);
    /** Twitter's @user and #tag. */
    private static final Pattern TAG = Pattern.compile("(?<!\\w)[@#]\\w+");
    /** A Twitter row's screen name: the first word of its first line that is not the numeric id. */
    private static final Pattern SCREEN_NAME = Pattern.compile("^(?!\\d*$)(\\w+)", Pattern.MULTILINE);

    /** Picks the cat's random animations (Cat, CatKitten, CatKid, CatOther and the lines here). */
    public static Random rand = new Random();

    @Override
    public Engine onCreateEngine() {
        // The growth record that every growth screen reads; nothing else creates it.
        GrowDatabase.putDatabase(this);
        return new CatEngine();
    }

    /**
     * Engine callbacks, the receiver's onReceive and the Handler posts all run on the main thread,
     * so the fields below are read and written without locking.
     */
    class CatEngine extends Engine {
        /**
         * Bound to the thread that builds the engine. tick is the only Runnable posted to it, and
         * drawFrame removes it before posting, so at most one is pending.
         */
        private final Handler handler = new Handler();
        private final Runnable tick = new Runnable() {
            public void run() {
                drawFrame();
            }
        };
        /**
         * Rereads the row. When the intent carries a BID of 0 or more and ANIME_PREF is on, it
         * plays animation BID plus OUTPUT_ANIME, so BID 2 plays 16; a missing BID reads as -1 and
         * only the row changes. Nothing is drawn here: the next tick shows the change, and no tick
         * comes while the wallpaper is hidden.
         */
        private final BroadcastReceiver output = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                readRow();
                int bid = intent.getIntExtra("BID", -1);
                if (bid >= 0 && prefs.getBoolean(SettingActivity.ANIME_PREF, true)) {
                    play(bid + OUTPUT_ANIME);
                }
            }
        };
        /**
         * Settings are read from here on every use, per frame or per touch, so a change made in
         * SettingActivity applies without restarting the engine.
         */
        private SharedPreferences prefs;
        private GestureDetector gestures;
        private SurfaceHolder holder;
        private boolean visible;
        /**
         * The growth record's comstamp6, read in start; it picks the sprite set and the message
         * arrays, so it must be set before play or back builds frames.
         */
        private int form;
        private Bitmap background;
        /** The animation on screen, its frame, and whether it plays once (else it loops). */
        private Bitmap[] frames;
        private int frame;
        /**
         * True while a play animation runs: step then keeps x still and calls back after the last
         * frame.
         */
        private boolean playing;
        /** Walking left or right, or standing. */
        private int mode = CatKitten.CAT_LEFT;
        /**
         * Left edge of the cat in pixels; -1 makes the next draw center it.
         */
        private int x = -1;
        private int width;
        /**
         * Newest history row, or null when IgDatabase returns none; the balloon then shows line
         * instead.
         */
        private IgData row;
        /** The line the cat says when there is no row. */
        String line;
        /**
         * Cat bounds from the last draw; the double-tap test reads them, and step uses their width
         * at the screen edges.
         */
        private final Rect cat = new Rect();
        /**
         * Balloon bounds from the last draw, emptied each frame so that a tap where no balloon is
         * drawn opens nothing.
         */
        private final Rect balloon = new Rect();

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            prefs = PreferenceManager.getDefaultSharedPreferences(BloccoLiveWallpaper.this);
            setTouchEventsEnabled(true);
            gestures = new GestureDetector(BloccoLiveWallpaper.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // A single tap opens links only on a balloon that shows a row; a balloon that
                    // shows the cat's line ignores it.
                    if (row != null && balloon.contains((int) e.getX(), (int) e.getY())) {
                        openLinks();
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (cat.contains((int) e.getX(), (int) e.getY())) {
                        Intent intent = new Intent(BloccoLiveWallpaper.this, MiniAppView.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    return true;
                }
            });
            registerReceiver(output, new IntentFilter(OUTPUT));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(tick);
            unregisterReceiver(output);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                start();
            } else {
                handler.removeCallbacks(tick);
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            this.holder = holder;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.holder = holder;
            // Recenters the cat for the new size, because an old x may lie past the new right
            // edge.
            x = -1;
            if (visible) {
                drawFrame();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            visible = false;
            handler.removeCallbacks(tick);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // With TOUCH_PREF off every touch is dropped, so neither the balloon nor the cat
            // reacts.
            if (prefs.getBoolean(SettingActivity.TOUCH_PREF, true)) {
                gestures.onTouchEvent(event);
            }
        }

        /** Reads the form, the settings and the newest row again, and starts the cat. */
        private void start() {
            form = GrowDatabase.getDatabese(BloccoLiveWallpaper.this).comstamp6;
            background = CatFactory.getBackground(BloccoLiveWallpaper.this,
                    prefs.getBoolean(SettingActivity.WALLPAPER_PREF, false) ? form : 0);
            readRow();
            if (row == null && prefs.getBoolean(SettingActivity.WORDS_PREF, true)) {
                // rand.nextInt() % 10 lies in -9..9, so its absolute value plus 4 gives 4..13, the
                // range that play pairs with a line; with no row and WORDS_PREF on, the cat speaks
                // as soon as it is shown.
                play(4 + Math.abs(rand.nextInt() % 10));
            } else {
                back();
            }
            drawFrame();
        }

        private void readRow() {
            // Takes the first entry that IgDatabase returns for these arguments; an empty list
            // makes row null.
            ArrayList<IgData> rows = IgDatabase.getDatabese(BloccoLiveWallpaper.this, null, 1);
            row = rows.isEmpty() ? null : rows.get(0);
        }

        /** Plays an animation through once; one of 4..13 comes with its line. */
        private void play(int anime) {
            // New frames start from frame 0; playing makes step hand over to back after the last
            // one.
            frames = CatFactory.createCat(BloccoLiveWallpaper.this, form, anime);
            frame = 0;
            playing = true;
            if (anime >= 4 && anime <= 13) {
                line = getLine(anime);
            }
        }

        /** Back to walking, or standing when the cat may not move. */
        private void back() {
            playing = false;
            frame = 0;
            // With MOVE_PREF off the cat stands. Turning it on again starts walking left, while a
            // cat that is already walking keeps its direction.
            if (!prefs.getBoolean(SettingActivity.MOVE_PREF, true)) {
                mode = STOP;
            } else if (mode == STOP) {
                mode = CatKitten.CAT_LEFT;
            }
            frames = CatFactory.createCat(BloccoLiveWallpaper.this, form, mode);
        }

        /** cat{form}_message_{anime}_{n}_{your_sex}, or form 0's when the form has none. */
        private String getLine(int anime) {
            Resources r = getResources();
            // For form 3, animation 7, a random 1 and YOUR_SEX true, the name becomes
            // cat3_message_7_1_true; the random part is 0..2.
            String name = "_message_" + anime + "_" + Math.abs(rand.nextInt() % 3) + "_"
                    + prefs.getBoolean(SettingActivity.YOUR_SEX, true);
            String[] lines;
            try {
                // getIdentifier returns 0 for a missing name, and getStringArray(0) throws
                // NotFoundException, which sends the lookup to form 0's array.
                lines = r.getStringArray(r.getIdentifier("cat" + form + name, "array", getPackageName()));
            } catch (Resources.NotFoundException e) {
                lines = r.getStringArray(r.getIdentifier("cat0" + name, "array", getPackageName()));
            }
            // Picks an index in 0..length-1 by the same abs-of-remainder step, which relies on the
            // array holding at least one line.
            return lines[Math.abs(rand.nextInt() % lines.length)];
        }

        void drawFrame() {
            // Dropping a pending tick first keeps calls from start and onSurfaceChanged from
            // running a second loop beside the Handler one.
            handler.removeCallbacks(tick);
            if (holder == null) {
                return;
            }
            Canvas c = holder.lockCanvas();
            // lockCanvas can return null while the surface is not ready; the frame is then neither
            // drawn nor advanced, but the tick is still posted while visible.
            if (c != null) {
                try {
                    draw(c);
                } finally {
                    holder.unlockCanvasAndPost(c);
                }
                step();
            }
            if (visible) {
                handler.postDelayed(tick, TICK);
            }
        }

        private void draw(Canvas c) {
            width = c.getWidth();
            int height = c.getHeight();
            c.drawBitmap(background, null, new Rect(0, 0, width, height), null);
            Bitmap bitmap = frames[frame];
            if (x < 0) {
                x = (width - bitmap.getWidth()) / 2;
            }
            // The sprite's vertical center sits at two thirds of the height: a height of 1920 and
            // a 300-high sprite give y 1130.
            int y = height * 2 / 3 - bitmap.getHeight() / 2;
            cat.set(x, y, x + bitmap.getWidth(), y + bitmap.getHeight());
            c.drawBitmap(bitmap, x, y, null);
            balloon.setEmpty();
            if (prefs.getBoolean(SettingActivity.WORDS_PREF, true) && (row != null || line != null)) {
                drawBalloon(c);
            }
        }

        /** The next frame; a walking cat moves on and turns at the edges. */
        private void step() {
            if (++frame >= frames.length) {
                frame = 0;
                if (playing) {
                    back();
                }
            }
            if (playing || mode == STOP) {
                return;
            }
            // Each step moves width/40 pixels, at least 1: a width of 1080 moves 27 pixels per 300
            // ms tick.
            int move = Math.max(1, width / 40);
            x += mode == CatKitten.CAT_LEFT ? -move : move;
            // At an edge x is clamped into 0..width minus the cat's width and the cat turns. With
            // width 1080, a cat 300 wide and x 770 walking right, x becomes 797, which is past the
            // edge, so x is set to 780 and the cat walks left from its first frame.
            if (x <= 0 || x + cat.width() >= width) {
                x = Math.max(0, Math.min(x, width - cat.width()));
                mode = mode == CatKitten.CAT_LEFT ? CatKitten.CAT_RIGHT : CatKitten.CAT_LEFT;
                frames = CatFactory.createCat(BloccoLiveWallpaper.this, form, mode);
                frame = 0;
            }
        }

        /** The row's title, comment and icon, or the cat's line, above the cat. */
        private void drawBalloon(Canvas c) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Text size is width/24, at least 12: a width of 1080 gives 45, so pad is 22, the
            // balloon is 810 wide, and the icon is a square two lines high.
            paint.setTextSize(Math.max(12, width / 24));
            int pad = (int) paint.getTextSize() / 2;
            int lineHeight = (int) paint.getFontSpacing();
            Bitmap icon = row == null ? null : row.icon;
            int iconSize = icon == null ? 0 : lineHeight * 2;
            int w = width * 3 / 4;
            int textLeft = pad + (icon == null ? 0 : iconSize + pad);
            List<String> lines = new ArrayList<String>();
            int titles = 0;
            if (row != null) {
                wrap(paint, row.title, w - textLeft - pad, 1, lines);
                titles = lines.size();
                wrap(paint, row.comment, w - textLeft - pad, 4, lines);
            } else {
                wrap(paint, line, w - textLeft - pad, 3, lines);
            }
            int h = Math.max(lines.size() * lineHeight, iconSize) + 2 * pad;
            int left = Math.max(0, Math.min(cat.centerX() - w / 2, width - w));
            int top = cat.top - pad - h;
            if (top < 0) {
                top = cat.bottom + pad;
            }
            balloon.set(left, top, left + w, top + h);
            paint.setColor(Color.WHITE);
            c.drawRoundRect(new RectF(balloon), pad, pad, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            c.drawRoundRect(new RectF(balloon), pad, pad, paint);
            paint.setStyle(Paint.Style.FILL);
            if (icon != null) {
                c.drawBitmap(icon, null, new Rect(left + pad, top + pad, left + pad + iconSize, top + pad + iconSize), null);
            }
            for (int i = 0; i < lines.size(); i++) {
                paint.setColor(i < titles ? Color.GRAY : Color.BLACK);
                // The baseline is the line's bottom minus the descent, so descenders end at the
                // line's lower edge.
                c.drawText(lines.get(i), left + textLeft, top + pad + (i + 1) * lineHeight - paint.descent(), paint);
            }
        }

        /** Breaks text into lines that fit width, adding at most max of them. */
        private void wrap(Paint paint, String text, int width, int max, List<String> lines) {
            // end counts from the lines already present, so max limits only the lines this call
            // adds.
            int end = lines.size() + max;
            for (String part : text.split("\n")) {
                while (part.length() > 0 && lines.size() < end) {
                    // breakText gives how many characters fit; taking at least 1 keeps the loop
                    // moving when a single character is wider than width.
                    int n = Math.max(1, paint.breakText(part, true, width, null));
                    lines.add(part.substring(0, n));
                    part = part.substring(n);
                }
            }
        }

        /** LinkDialog with the links found in the row's comment and those of its format, then the whole text. */
        private void openLinks() {
            // Entries go in this order: matches of LINK, then those of the row's format, then
            // R.string.fuller last. They travel as extras name0 to name(size-1), along with the
            // format and the full comment.
            List<String> links = new ArrayList<String>();
            Matcher m = LINK.matcher(row.comment);
            while (m.find()) {
                links.add(m.group().contains("://") ? m.group() : "mailto:" + m.group());
            }
            int type = Integer.parseInt(row.type);
            if (type == FormatType.FORMAT_TYPE_TEL || type == FormatType.FORMAT_TYPE_CONTACT) {
                // TEL is multiline, so each line made only of an optional plus and at least six
                // digits or hyphens becomes a tel: entry.
                for (m = TEL.matcher(row.comment); m.find(); ) {
                    links.add("tel:" + m.group());
                }
            } else if (type == FormatType.FORMAT_TYPE_LOCATION) {
                links.add("geo:0,0?q=" + row.comment.trim());
            } else if (type == FormatType.FORMAT_TYPE_TWITTER) {
                // The lookbehind skips an @ or # that follows a word character, so the @ inside an
                // e-mail address is not taken as a user.
                for (m = TAG.matcher(row.comment); m.find(); ) {
                    links.add(m.group());
                }
                m = SCREEN_NAME.matcher(row.comment);
                if (m.find()) {
                    links.add(LinkDialog.TWITTERS + m.group(1));
                }
            } else if (type == FormatType.FORMAT_TYPE_MAIL) {
                links.add(LinkDialog.MAILS);
                links.add(LinkDialog.GMAILS);
            } else if (type == FormatType.FORMAT_TYPE_SCHEDULE) {
                links.add(LinkDialog.CALENDARS);
            }
            links.add(getString(R.string.fuller));
            Intent intent = new Intent(BloccoLiveWallpaper.this, LinkDialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("format", type);
            intent.putExtra("size", links.size());
            for (int i = 0; i < links.size(); i++) {
                intent.putExtra("name" + i, links.get(i));
            }
            intent.putExtra("full_message", row.comment);
            startActivity(intent);
        }
    }
}
