package com.melvetro;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.UnpaidStoreBinder;
import com.melvetro.batch.Melvetro;
import com.melvetro.services.ServiceTimer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zalriria.com.kitchentimer3.CustomApp;
import zalriria.com.kitchentimer3.timer_engine.AlarmSystem;
import zalriria.com.kitchentimer3.timer_engine.NotificationSystem;
import zalriria.com.kitchentimer3.timer_engine.TimerManager;
import zalriria.com.kitchentimer3.user_type_handler.PurchasedItems;
import zalriria.com.kitchentimer3.user_type_handler.UserSettings;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the tests: a fresh process, the store binder, the sounds, started
 * services, activity results and the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final Intent STORE = new Intent("com.android.vending.billing.InAppBillingService.BIND")
            .setPackage("com.android.vending");
    private static final String[] SOUNDS = {"alarm_sound2", "beep10"};

    protected Melvetro app;
    private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    @Before
    public void freshProcess() throws Exception {
        app = (Melvetro) RuntimeEnvironment.getApplication();
        // Static state outlives a test here; a new process starts without it.
        for (Class<?> c : new Class<?>[]{ServiceTimer.class, TimerManager.class, NotificationSystem.class,
                AlarmSystem.class, UserSettings.class, PurchasedItems.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0
                            : f.getType() == long.class ? (Object) 0L : null);
                }
            }
        }
        Field manager = CustomApp.class.getDeclaredField("timerManager");
        manager.setAccessible(true);
        manager.set(app, TimerManager.getInstance(app));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        handStore(new UnpaidStoreBinder());
        // Ten minutes, longer than any run: Robolectric's looping player doubles its pending
        // events at each restart, so a short sound that loops (tick-tock, alarm) stalls the run.
        for (String sound : SOUNDS) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                    Uri.parse("android.resource://com.melvetro/raw/" + sound)), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        }
    }

    /** The binder that bindService hands over for com.android.vending. */
    protected void handStore(IBinder store) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(STORE,
                new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    protected MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Creates the services that the app started, once each, and runs what is due on the main looper. */
    protected void settle() {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            final Intent intent = started;
            ComponentName name = started.getComponent();
            if (name == null) continue; // a bind to another package, answered by handStore
            services.computeIfAbsent(name.getClassName(), cls -> Robolectric.buildService(serviceClass(cls), intent).create())
                    .withIntent(intent).startCommand(0, ++startId);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Android destroys a started service once it has stopped itself.
        services.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
    }

    /** Creates a service that the app binds to, and hands its binder over as Android would. */
    protected <S extends Service> S bound(Class<S> cls) {
        ServiceController<S> service = Robolectric.buildService(cls).create();
        services.put(cls.getName(), service);
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
                service.get().onBind(intent));
        return service.get();
    }

    private static Class<? extends Service> serviceClass(String name) {
        try {
            return Class.forName(name).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    protected void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected void press(Activity activity, int id) {
        activity.findViewById(id).performLongClick();
        settle();
    }

    /** Starts the activity that caller started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T opened(Activity caller) throws ClassNotFoundException {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Intent intent = request.intent;
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        requests.put(controller.get(), request);
        settle();
        return controller.get();
    }

    /** Hands the finished child's result back to the activity that started it. */
    protected void returnTo(Activity caller, Activity child) {
        shadowOf(caller).receiveResult(requests.get(child).intent, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        settle();
    }

    protected static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** The name of the drawable resource that a view shows as its background. */
    protected String background(Activity activity, int id) {
        return app.getResources().getResourceEntryName(
                shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId());
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lays the view out in exact specs and lists the texts, bitmaps (by resource), rects (width x height), round rects and circles it draws. */
    protected List<String> drawn(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) { out.add(text + paint(paint)); }
            @Override public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                out.add(app.getResources().getResourceEntryName(shadowOf(bitmap).getCreatedFromResId()) + " " + dst.width() + "x" + dst.height());
            }
            @Override public void drawRect(Rect r, Paint paint) { out.add("rect " + r.width() + "x" + r.height() + paint(paint)); }
            @Override public void drawRoundRect(RectF r, float rx, float ry, Paint paint) { out.add("roundRect " + (int) rx + paint(paint)); }
            @Override public void drawCircle(float cx, float cy, float radius, Paint paint) { out.add("circle " + (int) radius + paint(paint)); }
        });
        return out;
    }

    private static String paint(Paint paint) {
        return " #" + Integer.toHexString(paint.getColor())
                + (paint.getStyle() == Paint.Style.STROKE ? " stroke " + (int) paint.getStrokeWidth() : "");
    }
}
