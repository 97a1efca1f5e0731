/*
 * Banner container that hosts ad views and swaps between them. Each constructor stores weak
 * references to itself and the activity, then schedules an init task on its own scheduler.
 * isReadyLoadAd marks the config as loaded. updateAdviewState combines four flags (window focus,
 * window visibility, own visibility and config loaded): it posts a StateChangeTask when all four
 * hold and the core is absent or stopped, and stops the core otherwise. pushSubView shows a new ad
 * view with the configured transition and may add a close button, whose taps are caught in
 * onInterceptTouchEvent.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.rendafen.lfchildread.mongo.animation.TransitionAnimation;
import com.rendafen.lfchildread.mongo.adp.AdapterFactory;
import com.rendafen.lfchildread.mongo.controller.MongoCore;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.controller.listener.MongoListener;
import com.rendafen.lfchildread.mongo.controller.service.CountService;
import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Extra;
import com.rendafen.lfchildread.mongo.util.CrashHandler;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoUtil;
import com.rendafen.lfchildread.mongo.util.NetworkJudge;
import com.rendafen.lfchildread.mongo.util.RepeatCheck;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MongoLayout extends RelativeLayout implements MongoConfigInterface {
    /**
     * Image of the close button; pushSubView adds a close button only when this is non-null.
     */
    BitmapDrawable closeDrawable;
    /**
     * updateAdviewState starts it through a posted StateChangeTask or stops it; clearThread clears
     * its threads and sets it back to null.
     */
    MongoCore core;
    MongoListener listener;
    /**
     * Layout of the close button container, rebuilt on each pushSubView that shows a close button.
     */
    private RelativeLayout.LayoutParams closeContainerParams = null;
    public WeakReference activityReference;
    /**
     * initAdView points this and superViewReference at this layout, so the superView used in
     * pushSubView is the layout itself.
     */
    public WeakReference adsMogoLayoutReference;
    public MongoConfigCenter configCenter;
    public WeakReference superViewReference;

    /**
     * Window visibility starts false, so no ad runs until the window reports VISIBLE; infoFinished
     * starts false until isReadyLoadAd runs.
     */
    private boolean windowVisible = false;
    private boolean windowFocused = true;
    private boolean viewVisible = true;
    private boolean infoFinished = false;
    public final Handler handler = new Handler();
    public final ScheduledExecutor scheduler = new ScheduledExecutor();
    /**
     * Set true just before a whole-layout transition starts.
     */
    boolean animating = false;
    Button closeButton = null;
    RelativeLayout.LayoutParams closeButtonParams = null;
    RelativeLayout closeContainer = null;
    /**
     * Shared by every layout, but read only when a layout is initialised, so changing it later
     * does not hide layouts that already exist.
     */
    private static boolean allAdEnabled = true;
    private boolean adEnabled = true;
    public boolean downloadIsShowDialog = false;
    /**
     * Follows the close button's visibility; taps on the button are acted on only while this is
     * true.
     */
    private boolean closeButtonClickable = true;
    ViewGroup currentSubView = null;
    /**
     * Static, so only the first isReadyLoadAd in the process schedules a LoadAdTask.
     */
    private static boolean initialLoadPending = true;

    /**
     * Banner with no fixed size: initAd passes a width and height of 0, which getIsOtherSizes
     * treats as accepting any size.
     */
    public MongoLayout(Activity activity, String appId) {
        super(activity);
        this.initAd(activity, appId, 2, false);
    }

    public MongoLayout(Activity activity, String appId, int width, int height, boolean isExpress) {
        super(activity);
        // Ad type 16 at a fixed size; the isExpress argument lands in the isAloneThread slot, and
        // isExpress itself is passed as false.
        this.initAdView(activity, appId, 16, false, width, height, isExpress);
    }

    public MongoLayout(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        // The appid attribute may be a string resource or a literal value; a missing value is only
        // logged, and init still runs with it.
        int resourceId = attrSet.getAttributeResourceValue("http://www.adsmogo.com", "appid", 0);
        String appId;
        if(resourceId == 0) {
            appId = attrSet.getAttributeValue("http://www.adsmogo.com", "appid");
        }
        else {
            appId = this.getResources().getString(resourceId);
        }

        if(TextUtils.isEmpty(appId)) {
            L.e("AdsMOGO SDK", "You forget input appId for xml type!!");
        }

        try {
            this.initAd(((Activity)context), appId, 2, false);
        }
        catch(ClassCastException e) {
            // Inflating from a non-Activity context fails the cast, so the error is only logged
            // and the layout is left without init.
            L.e("AdsMOGO SDK", "Use inflater Must be in Activity", e);
        }
        catch(Exception e1) {
            L.e("AdsMOGO SDK", "init error", e1);
        }
    }

    private Animation createAnimation(ViewGroup view, int type, boolean isComming) {
        // Uses the activity from the weak reference, which is null once the activity has been
        // collected.
        return new AdapterFactory().createAnimation(type, view, ((Activity)activityReference.get()), isComming);
    }

    private void initAd(Activity activity, String appId, int adType, boolean isExpress) {
        // adType and isExpress are ignored here: the call always uses ad type 2, no express mode,
        // size 0 x 0 and isAloneThread true.
        this.initAdView(activity, appId, 2, false, 0, 0, true);
    }

    private void initAdView(Activity activity, String appId, int adType, boolean isExpress, int width, int height, boolean isAloneThread) {
        // Visibility goes through the overridden setVisibility; at this point no core exists and
        // infoFinished is false, so only viewVisible is recorded.
        if(MongoLayout.allAdEnabled) {
            this.setVisibility(View.VISIBLE);
        }
        else {
            this.setVisibility(View.GONE);
        }

        String sdkVersion = "1.4.3";
        L.d("AdsMOGO SDK", "Welcome to use Mogo SDK " + sdkVersion + "\n" + "Your appId is " + appId);
        this.adsMogoLayoutReference = new WeakReference(this);
        this.superViewReference = new WeakReference(this);
        this.activityReference = new WeakReference(activity);
        // Init runs on the scheduler with no delay, so the constructor returns before any config
        // is loaded.
        this.scheduler.schedule(new MongoLayoutInitRunnable(this, this, activity, appId, adType, isExpress, width, height, isAloneThread), 0L, TimeUnit.SECONDS);
        Intent updateIntent = new Intent(activity, UpdateService.class);
        Intent countIntent = new Intent(activity, CountService.class);
        PackageManager packageManager = activity.getPackageManager();
        ResolveInfo updateInfo = packageManager.resolveService(updateIntent, 0);
        ResolveInfo countInfo = packageManager.resolveService(countIntent, 0);
        // cpaServiceFlag is "0" only when both UpdateService and CountService resolve for this
        // package, and "1" otherwise.
        if(updateInfo != null && countInfo != null) {
            MongoUtil.cpaServiceFlag = "0";
            L.e("AdsMOGO SDK", "cpaService  is  configured");
        }
        else {
            MongoUtil.cpaServiceFlag = "1";
            L.e("AdsMOGO SDK", "cpaService  is not configured");
        }
    }

    final void refreshInstalledApps() {
        // Skipped once the activity has been collected.
        Context context = (Context)this.activityReference.get();
        if(context != null) {
            RepeatCheck.getInstalledApps(context);
        }
    }

    /**
     * Static: it empties the shared config cache, resets CrashHandler and clears NetworkJudge
     * runnables, so it affects every layout.
     */
    public static void clear() {
        L.d("AdsMOGO SDK", "cache Is Cleaning");
        if(MongoConfigCenter.configCache != null && !MongoConfigCenter.configCache.isEmpty()) {
            MongoConfigCenter.configCache.clear();
        }

        CrashHandler.reset();
        NetworkJudge.clearRunnables();
    }

    final void updateAdviewState() {
        L.d("AdsMOGO SDK", "MongoLayout changeAdviewState");
        L.d("AdsMOGO SDK", "windowFocusChangedFlag>" + this.windowFocused + "<windowVisibilityFlag>" + this.windowVisible + "<adViewVisibilityFlag>" + this.viewVisible + "<getInfoFinishFlag>" + this.infoFinished + "<adsMogoCore>" + this.core);
        if(this.core != null) {
            L.d("AdsMOGO SDK", "MongoLayout isStop " + this.core.isStop);
        }

        // All four flags must hold; for example, losing window focus alone stops a running core.
        if(this.windowFocused && this.windowVisible && this.viewVisible && this.infoFinished) {
            // A running core is left alone, so repeated calls never restart it. The start goes
            // through the handler, which belongs to the thread that constructed this layout.
            if(this.core == null || this.core != null && this.core.isStop) {
                this.handler.post(new StateChangeTask(this));
            }
        }
        else if(this.core != null) {
            this.core.stop();
        }
    }

    public static boolean isAllADEnable() {
        return MongoLayout.allAdEnabled;
    }

    public static void setAllADEnable(boolean enabled) {
        MongoLayout.allAdEnabled = enabled;
    }

    public final void refreshBanner() {
        L.d("AdsMOGO SDK", "banner thirtyMinutesRefresh");
        // Schedules a RefreshTask on this layout's scheduler with no delay.
        this.scheduler.schedule(new RefreshTask(this), 0L, TimeUnit.SECONDS);
    }

    public final void pushSubView(ViewGroup delView, final ViewGroup newView, int width, int height) {
        boolean fixedSize = true;
        RelativeLayout superView = (RelativeLayout)this.superViewReference.get();
        if(superView == null) {
            return;
        }

        // Walks children from last to first so that removals do not shift indices still to be
        // visited. Every child except newView and delView is removed, including an earlier close
        // container.
        int index = superView.getChildCount() - 1;
        boolean found = false;
        for(; index >= 0; index--) {
            View child = superView.getChildAt(index);
            if(newView == child) {
                found = true;
            }
            else if(delView == null || delView != child) {
                superView.removeView(child);
            }
        }

        // When newView is not already a child, it is detached from any other parent and inserted
        // at index 0, below the remaining children, centred at the requested size.
        if(!found) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            try {
                ViewParent parent = newView.getParent();
                if(parent != null) {
                    ((ViewGroup)parent).removeView(newView);
                }

                superView.addView(newView, 0, params);
            }
            catch(Exception e) {
                L.e("AdsMOGO SDK", "adsmogolayout pushSubView err: " + e);
            }
        }

        int transition = ((MongoLayout)superView).configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().transition;
        // 8 picks one of the effects at random
        if(transition == 8) {
            transition = Math.abs(new Random().nextInt()) % 9 + 1;
        }

        // Values above 7 move up by one, so 8 becomes 9 and 9 becomes 10; for example, a random 8
        // ends as 9 and takes the whole-layout branch.
        if(transition > 7) {
            ++transition;
        }

        // 0 removes delView at once with no animation; 1, 2, 9 and 10 take the last branch; any
        // other value takes the middle one.
        if(transition == 0) {
            this.removeView(delView);
        }
        else if(transition != 9 && transition != 10 && transition != 1 && transition != 2) {
            // the old and the new view are animated separately
            if(delView != null) {
                Animation outAnimation = ((MongoLayout)superView).createAnimation(delView, transition, false);
                // Clears any animation left on the view shown by the previous push before delView
                // starts its exit.
                this.currentSubView.clearAnimation();
                delView.startAnimation(outAnimation);
            }

            if(newView != null) {
                Animation inAnimation = ((MongoLayout)superView).createAnimation(newView, transition, true);
                // delView is not removed here; it is handed to the listener of the entering
                // animation.
                inAnimation.setAnimationListener(new AnimationEndListener(this, delView));
                newView.clearAnimation();
                newView.startAnimation(inAnimation);
            }
        }
        else {
            // the whole layout is animated at once
            Animation animation = ((MongoLayout)superView).createAnimation(superView, transition, true);
            // createAnimation must return a TransitionAnimation for 1, 2, 9 and 10, because it is
            // cast to one below to attach the slide listener that carries delView.
            superView.clearAnimation();
            ((TransitionAnimation)animation).setSlideListener(new LayoutSlideListener(this, delView));
            animation.setAnimationListener(new AnimationEndListener(this, null));
            // fillAfter keeps the layout in the animation's end state once the animation finishes.
            animation.setFillAfter(true);
            this.animating = true;
            superView.startAnimation(animation);
        }

        L.d("AdsMOGO SDK", "Added subview");
        Extra extra = this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
        // A close button is added only when the config enables one and the ad type is 2 or 16.
        if(extra.closeAdOn == 1 && this.configCenter.getAdType() == 2 || extra.closeAdOn == 1 && this.configCenter.getAdType() == 16) {
            try {
                Activity activity = ((Activity)this.activityReference.get());
                if(activity != null && this.closeDrawable != null && newView != null && superView != null) {
                    // A size of at most 100 x 20 counts as unknown, so the code falls back to the
                    // laid-out size and then the measured size; for example, 0 x 0 with a view
                    // laid out at 320 x 50 uses 320 x 50.
                    if(width <= 100 || height <= 20) {
                        width = newView.getWidth();
                        height = newView.getHeight();
                        if(width <= 100 || height <= 20) {
                            width = newView.getMeasuredWidth();
                            height = newView.getMeasuredHeight();
                        }
                    }

                    // With a known size, the container covers the ad exactly, centred over it.
                    if(width > 100 && height > 20) {
                        this.closeContainerParams = new RelativeLayout.LayoutParams(width, height);
                        this.closeContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    }
                    else {
                        // With an unknown size, newView gets id 10001 so the full-width container
                        // can align its right edge to it (ALIGN_RIGHT).
                        newView.setId(10001);
                        this.closeContainerParams = new RelativeLayout.LayoutParams(-1, -2);
                        this.closeContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                        this.closeContainerParams.addRule(RelativeLayout.ALIGN_RIGHT, 10001);
                        fixedSize = false;
                    }

                    // Detaches the existing button from its old container so the button can be
                    // reused.
                    if(this.closeContainer != null && this.closeButton != null) {
                        this.closeContainer.removeView(this.closeButton);
                    }

                    if(fixedSize) {
                        this.closeContainer = null;
                        this.closeContainer = new RelativeLayout(activity);
                        // Button params are built once per layout and then reused. Type 2 centres
                        // the button vertically at the right edge with a 10 px right margin. Type
                        // 16 pins it to the right edge with no vertical rule, so it sits at the
                        // top.
                        if(this.closeButtonParams == null) {
                            if(this.configCenter.getAdType() == 2) {
                                Bitmap bitmap = this.closeDrawable.getBitmap();
                                this.closeButtonParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                                this.closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                                this.closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                this.closeButtonParams.setMargins(0, 0, 10, 0);
                            }
                            else if(this.configCenter.getAdType() == 16) {
                                Bitmap bitmap = this.closeDrawable.getBitmap();
                                this.closeButtonParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                                this.closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                                this.closeButtonParams.setMargins(0, 0, 0, 0);
                            }
                        }

                        // The button is created once; later pushes reuse it after emptying any
                        // container that still holds it.
                        if(this.closeButton == null) {
                            this.closeButton = new Button(activity);
                            this.closeButton.setBackgroundDrawable(this.closeDrawable);
                        }
                        else {
                            ViewParent parent = this.closeButton.getParent();
                            if(parent != null) {
                                ((RelativeLayout)parent).removeAllViews();
                            }
                        }

                        this.closeContainer.addView(this.closeButton, this.closeButtonParams);
                    }
                    else {
                        this.closeContainer = null;
                        // With an unknown size, building the close button is left to
                        // CloseButtonLayout, which receives newView and superView.
                        this.closeContainer = new CloseButtonLayout(this, activity, newView, activity, superView);
                    }

                    // Added last, so the container lies above the ad view, which was inserted at
                    // index 0.
                    superView.addView(this.closeContainer, this.closeContainerParams);
                    // Also makes the button clickable again.
                    this.setCloseButtonVisibility(View.VISIBLE);
                }
            }
            catch(Exception e) {
                // Any failure while placing the close button is printed, and the rest of the push
                // still runs.
                e.printStackTrace();
            }
        }

        // Remembered so that the next push can clear its animation.
        this.currentSubView = newView;
        if(this.core != null && newView != null) {
            // The ViewRemoveThread starts only when a core exists.
            new ViewRemoveThread(this, newView).start();
        }
    }

    @Override
    public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
        // Index 0 places the view below any existing children.
        addView(view, 0, params);
    }


    public final int getTransitionResult() {
        // 3 picks 0 or 1 at random, 2 becomes 1, and other values pass through unchanged; for
        // example, 2 gives 1 and 5 gives 5.
        int transitionResult = this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().transitionResult;
        if(transitionResult == 3) {
            transitionResult = Math.abs(new Random().nextInt()) % 2;
        }
        else if(transitionResult == 2) {
            transitionResult = 1;
        }

        return transitionResult;
    }

    public final void closeDialog() {
        if(this.listener != null) {
            // Does nothing when no listener is set.
            this.listener.onCloseMogoDialog();
        }
    }

    public void clearThread() {
        L.d("AdsMOGO SDK", "Thread Is Cleaning");
        // Shuts down this layout's scheduler and the core's threads, then drops the core, so the
        // next time all flags hold, updateAdviewState posts a new StateChangeTask.
        if(this.scheduler != null) {
            this.scheduler.shutdown();
            this.scheduler.shutdownNow();
        }

        if(this.core != null) {
            this.core.clearThread();
            this.core = null;
        }
    }

    public final MongoListener getMongoListener() {
        return this.listener;
    }

    @Override
    public WeakReference getActivityReference() {
        return this.activityReference;
    }

    @Override
    public boolean getDownloadIsShowDialog() {
        return this.downloadIsShowDialog;
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public MongoConfigCenter getMongoConfigCenter() {
        return this.configCenter;
    }

    @Override
    public ScheduledExecutor getScheduler() {
        return this.scheduler;
    }

    public boolean isADEnable() {
        return this.adEnabled;
    }

    /**
     * A banner with no fixed size (0 x 0, as the appId constructor gives) takes ads of any size.
     */
    @Override
    public boolean getIsOtherSizes() {
        return this.configCenter == null || this.configCenter.getWidth() <= 0 || this.configCenter.getHeight() <= 0;
    }

    @Override
    public boolean isGetinfoRefresh() {
        // False once the layout or the activity has been collected, or the activity is finishing;
        // any exception during the check also gives false.
        boolean refresh = true;
        try {
            if(this.adsMogoLayoutReference == null || this.adsMogoLayoutReference.get() == null || this.activityReference == null || this.activityReference.get() == null || ((Activity)this.activityReference.get()).isFinishing()) {
                refresh = false;
            }
        }
        catch(Exception e) {
            refresh = false;
        }

        return refresh;
    }

    @Override
    public void isReadyLoadAd() {
        L.i("AdsMOGO SDK", "getInfo finish");
        if(MongoLayout.initialLoadPending) {
            MongoLayout.initialLoadPending = false;
            this.scheduler.schedule(new LoadAdTask(this, this), 0L, TimeUnit.SECONDS);
        }

        // Marks the config as loaded and rechecks the flags, which may start the core.
        this.infoFinished = true;
        this.updateAdviewState();
    }

    @Override
    public void isSplashNotGetInfo() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The touch is never intercepted here, and super decides.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            if(this.adsMogoLayoutReference != null) {
                MongoLayout layout = null;
                Extra extra;
                try {
                    layout = ((MongoLayout)this.adsMogoLayoutReference.get());
                    extra = layout != null ? layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra() : null;
                }
                catch(Exception e) {
                    extra = null;
                }

                // Close handling runs only when the config enables it and the button is visible,
                // and therefore clickable.
                if(extra != null && layout != null && extra.closeAdOn == 1 && this.closeButtonClickable && this.closeButton != null) {
                    // close button position relative to the layout
                    Rect buttonRect = new Rect();
                    this.closeButton.getGlobalVisibleRect(buttonRect);
                    Rect layoutRect = new Rect();
                    layout.getGlobalVisibleRect(layoutRect);
                    // The button's global rect is shifted into this view's coordinates to match
                    // ev.getX and getY; for example, a button at global left 700 in a layout at
                    // left 20 gives left 680.
                    float top = buttonRect.top - layoutRect.top;
                    float bottom = buttonRect.bottom - layoutRect.top;
                    float left = buttonRect.left - layoutRect.left;
                    float right = buttonRect.right - layoutRect.left;
                    float x = ev.getX();
                    float y = ev.getY();
                    if(y >= top && y <= bottom && x >= left && x <= right) {
                        // The layout is hidden unless a listener returns true from onCloseAd;
                        // hiding goes through setVisibility, which clears viewVisible and stops
                        // the core.
                        if(this.listener == null || !this.listener.onCloseAd()) {
                            layout.setVisibility(View.GONE);
                        }

                        // A tap on the close button returns early and is not reported to the core
                        // as a layout touch.
                        return super.onInterceptTouchEvent(ev);
                    }
                }
            }

            // Any other down event is reported to a running core.
            if(this.core != null && !this.core.isStop) {
                this.core.onLayoutTouched();
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        this.windowFocused = hasWindowFocus;
        this.updateAdviewState();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        boolean visible;
        // INVISIBLE and GONE both count as hidden.
        if(visibility == View.VISIBLE) {
            visible = true;
        }
        else {
            visible = false;
        }

        this.windowVisible = visible;
        this.updateAdviewState();
    }

    public void setADEnable(boolean value) {
        // Per-layout switch; it goes through setVisibility, so disabling also stops the core.
        this.adEnabled = value;
        if(value) {
            this.setVisibility(View.VISIBLE);
        }
        else {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCloseButtonVisibility(int flag) {
        // Does nothing before a button exists; clickability always follows visibility.
        if(this.closeButton != null) {
            this.closeButton.setVisibility(flag);
            if(flag == View.VISIBLE) {
                this.closeButtonClickable = true;
            }
            else {
                this.closeButtonClickable = false;
            }
        }
    }

    public void setMongoListener(MongoListener listener) {
        this.listener = listener;
        // A core that already has a listener keeps it; the layout itself always switches to the
        // new one.
        if(this.core != null) {
            if(this.core.getMongoListener() == null) {
                this.core.setMongoListener(listener);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        L.d("AdsMOGO SDK", "adsmogoLayout setVisibility" + visibility);
        // Cancels any transition running on the layout itself.
        super.clearAnimation();
        boolean visible;
        if(visibility == View.VISIBLE) {
            visible = true;
        }
        else {
            visible = false;
        }

        // The flag is recorded and the core state rechecked before the view's visibility actually
        // changes.
        this.viewVisible = visible;
        this.updateAdviewState();
        super.setVisibility(visibility);
    }
}
