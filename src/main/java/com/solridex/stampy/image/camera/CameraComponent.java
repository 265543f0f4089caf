/*
 * Drives one Android camera through setup, opening, preview, autofocus and capture, exposing each
 * lifecycle step as an RxJava Completable on a shared singleton. initialize probes every camera,
 * optionally through a SettingsCache, and keeps one CameraSizeSelector per id. open2 then resolves
 * an id, picks a preset from those selectors, opens the device and applies its sizes and modes;
 * startPreview2 starts frames and, in continuous-picture focus, starts an AutoFocusSampler thread
 * that throttles extra autofocus runs. Each step first takes a one-permit semaphore tagged with an
 * owner code and frees it when it ends or is disposed, so transitions run one at a time. The
 * volatile state field gates every transition, so calls go initialize, open2, startPreview2, then
 * stopPreview2 and close; release and takePicture do not touch the semaphore.
 */
package com.solridex.stampy.image.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.solridex.stampy.sticker.Dimension;
import com.solridex.stampy.util.Logger;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.CompletableEmitter;

/**
 * 카메라 기능의 전체 라이프사이클(초기화·오픈·프리뷰·촬영·해제)을 담당하는 싱글턴.
 *
 * <h2>상태 (0: 미초기화, 1: 초기화됨, 2: 카메라 열림, 3: 프리뷰 실행 중, -1: 오류, -2: 초기화 중단)</h2>
 * <pre>
 * 0        --initialize()----&gt; 1
 * 1        --open2()---------&gt; 2
 * 2        --startPreview2()-&gt; 3
 * 3        --stopPreview2()--&gt; 2
 * 2        --close()---------&gt; 1
 * (어느 상태든) --release()--&gt; 1
 * </pre>
 *
 * <h2>Asynchronous Design</h2>
 * <p>{@link #initialize}/{@link #open2}/{@link #startPreview2}/{@link #stopPreview2}/{@link #close}는
 * {@link Completable}를 반환
 *
 * <h2>Synchronization</h2>
 * {@link #lock}({@link Semaphore} 1) 한개를 상태 전이 작업들이 공유하여 서로의 경합을 직렬화합니다.
 */
public class CameraComponent {
    private static final String TAG = "h0"; // 디버깅용 태그

    /**
     * Owner tags recorded in lockOwner. releaseLock frees the semaphore only when the caller's tag
     * matches, and close reuses LOCK_INIT, so initialize and close share one tag.
     */
    private static final int LOCK_INIT       = 1;
    private static final int LOCK_OPEN       = 2;
    private static final int LOCK_PREVIEW    = 10;
    private static final int LOCK_PREPARING  = 11;

    /** 연속 초점(continuous-picture) 모드에서만 실행되는 자동초점 보조 스레드. */
    private static class AutoFocusSampler extends HandlerThread {
        /**
         * Created on the sampler's own looper in onLooperPrepared and null until then, so a
         * markFocusBusy or scheduleFocusReapply call made right after start() may find it null and
         * send nothing.
         */
        private Handler handler;
        /**
         * The weak reference leaves the component reachable only through the singleton holder;
         * every message handler checks get() for null before using it.
         */
        private final WeakReference<CameraComponent> ownerRef;

        /**
         * Resets the owner's busy flag, so each freshly constructed sampler starts out not busy.
         */
        AutoFocusSampler(CameraComponent owner) {
            super("AutoFocusSampler");
            owner.autoFocusBusy.set(false);
            ownerRef = new WeakReference<>(owner);
        }

        // 진행 중으로 표시하고 1초 뒤 해제하도록 예약
        void markFocusBusy() {
            if (handler != null) handler.sendEmptyMessage(1);
        }

        // 200ms 후에 한번 재수행 하도록 예약
        void scheduleFocusReapply() {
            if (handler != null) {
                // Removing a pending message 3 first collapses bursts: results at t=0 and t=150 ms
                // lead to a single reapply at t=350 ms.
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 200);
            }
        }

        @Override
        protected void onLooperPrepared() {
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Timeline for one autofocus result at t=0: message 1 sets busy at once,
                        // message 3 reapplies the modes at t=200 ms, message 2 clears busy at
                        // t=1000 ms. onAutoFocusMove ignores move-start events while busy is set.
                        case 1: {
                            // focus 진행 중을 가러치기 시작
                            CameraComponent v = ownerRef.get();
                            if (v != null) v.autoFocusBusy.set(true);
                            // focus 지속 시간 1초 설정
                            handler.sendEmptyMessageDelayed(2, 1000);
                            break;
                        }
                        case 2: {
                            // focus 지속 시간이 다함, 진행중을 그만 가러침
                            CameraComponent v = ownerRef.get();
                            if (v != null) v.autoFocusBusy.set(false);
                            break;
                        }
                        case 3: {
                            // 플래시 및 포커스 모드 재적용
                            CameraComponent v = ownerRef.get();
                            // applyFocusAndFlash runs here on the sampler thread, not on the
                            // thread that reported the focus result.
                            if (v != null) v.applyFocusAndFlash();
                            break;
                        }
                    }
                }
            };
        }
    }

    public interface SettingsCache {
        /**
         * A null return counts as a miss; loadSettings then probes the hardware and calls store
         * with the fresh selector.
         */
        CameraSizeSelector find(int cameraId, int facing, int orientation);
        void store(CameraSizeSelector selector, int cameraId, int facing, int orientation);
    }

    public interface FocusListener {
        /**
         * Called from runAutoFocus (point or reset, just before focusing starts) and from
         * autoFocusCallback (the result).
         */
        void onAutoFocusResult(boolean success);
        void onFocusPoint(int x, int y);
        void onFocusReset();
    }

    // 싱글톤 인스턴스 접근용 Holder 패턴. 클래스 최초 참조 시점까지 instance가 생성되지 않음.
    private static class InstanceHolder{
        static final CameraComponent instance = new CameraComponent();
    }

    // 이 기기에 탑재된 카메라 개수 (0이면 카메라 없는 기기)
    private final int cameraCount;

    /** 무거운 카메라 enumeration 결과 캐시 (key = cameraId). */
    private final SparseArray<CameraSizeSelector> settingsById;

    /** 현재 선택된 카메라의 설정. {@link #open2}에서 정해진다. */
    private CameraSizeSelector settings;

    // 마지막으로 오픈을 요청한 카메라의 resolved cameraId
    private int cameraId;
    /**
     * Kept so openCamera can attach it to a newly opened camera. close and release drop it, so
     * setPreviewTexture must be called again before the next open for frames to have a target.
     */
    private SurfaceTexture surfaceTexture;

    // 연속 초점 모드에서 초점 진행 여부를 관리하는 스레드와 그 플래그
    private AutoFocusSampler autoFocusSampler;
    /**
     * Written on the sampler thread and read in onAutoFocusMove on the camera callback thread,
     * hence atomic.
     */
    private AtomicBoolean autoFocusBusy;

    private FocusListener focusListener;

    /**
     * Last size setting applied by applyParameters; keeps its previous value when the selector has
     * no selected setting.
     */
    private CameraSizeSelector.SizeSetting previewSize;

    /** 프리셋 선택 시 {@link CameraSizeSelector.Preset#isSilentShoot()}와 비교하는 값. */
    private boolean preferFront;

    /** 선호하는 화면 비율. */
    private CameraSizeSelector.AspectRatio preferredRatio;

    /** 현재 상태 (0: 미초기화, 1: 초기화됨, 2: 열림, 3: 프리뷰 실행 중, -1: 오류, -2: 초기화 중단). */
    private volatile int state = 0;

    /**
     * runAutoFocus tries this permit without waiting and skips focusing while a transition holds
     * it.
     */
    private final Semaphore lock = new Semaphore(1);

    /**
     * Integer.MIN_VALUE marks no owner; set right after acquiring and reset on release.
     */
    private int lockOwner = Integer.MIN_VALUE;

    /**
     * Last facing and orientation passed to initialize; equal values while in state 1 make
     * initialize a no-op.
     */
    private int requestedFacing = 0;
    private int requestedMode = 0;

    /**
     * Optional; when null every initialize probes the hardware.
     */
    private SettingsCache settingsCache;

    /**
     * The open device; set to null after close, release and failed open or preview steps.
     */
    private Camera camera;

    /**
     * Defaults: prefer flag true, 4:3 ratio, state 0. The camera count read here also sizes the
     * SparseArray.
     */
    private CameraComponent() {
        this.autoFocusBusy = new AtomicBoolean(false);
        this.cameraCount = Camera.getNumberOfCameras();
        this.settingsById = new SparseArray<>(cameraCount);
        this.preferFront = true;
        this.preferredRatio = CameraSizeSelector.ASPECT_4_3;
        this.state = 0;
    }

    public static CameraComponent getInstance(){
        return InstanceHolder.instance;
    }

    /** 개별 카메라의 플래시·포커스 모드와 프리뷰/사진 크기를 조회해 하나의 {@link CameraSizeSelector}로 반환한다.
     * <p>retry가 false이고 {@link SettingsCache}가 설정되어 있으면 캐시에서 먼저 찾고,
     * 없을 때만 카메라 객체를 실제로 연다.</p>
     *
     * @param cameraId 카메라 ID
     */
    private CameraSizeSelector loadSettings(int cameraId, int facing, int orientation, boolean retry) {
        // With retry set, the cache lookup is skipped, but the fresh result is still stored at the
        // end and replaces the cached entry.
        if (!retry && this.settingsCache != null) {
            CameraSizeSelector cached = this.settingsCache.find(cameraId, facing, orientation);
            if (cached != null) return cached;
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        CameraSizeSelector selector = new CameraSizeSelector(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

        Camera instance = null;
        try {
            // The device stays open only long enough to read parameters. finally releases it even
            // when parsing throws, so the exception reaches initialize's retry loop with the
            // camera freed.
            instance = Camera.open(cameraId);

            Camera.Parameters params = instance.getParameters();

            List<String> supportedFlashModes = params.getSupportedFlashModes();
            List<Integer> flashModeOptions = new ArrayList<>();
            // Codes: off 0, on 1, auto 2, torch 3, the same numbering flashModeName reverses;
            // other strings such as red-eye are dropped.
            if (supportedFlashModes != null && supportedFlashModes.size() > 0) {
                for (String flashMode : supportedFlashModes) {
                    switch (flashMode) {
                        case Camera.Parameters.FLASH_MODE_OFF:
                            flashModeOptions.add(0);
                            break;
                        case Camera.Parameters.FLASH_MODE_ON:
                            flashModeOptions.add(1);
                            break;
                        case Camera.Parameters.FLASH_MODE_AUTO:
                            flashModeOptions.add(2);
                            break;
                        case Camera.Parameters.FLASH_MODE_TORCH:
                            flashModeOptions.add(3);
                            break;
                    }
                }
            }
            if (flashModeOptions.size() == 0) {
                // There will be always one flash mode in the case it is missing on the device.
                flashModeOptions.add(0);
            }
            // Flash codes go through setFocusModes here and focus codes through setFlashModes
            // below. applyParameters reads them back crosswise (getFocusMode into flashModeName,
            // getFlashMode into focusModeName), so both sides must change together.
            selector.setFocusModes(flashModeOptions);

            List<String> supportedFocusModes = params.getSupportedFocusModes();
            List<Integer> focusModeOptions = new ArrayList<>();
            // Codes: fixed 0, auto 1, continuous-picture 2, continuous-video 3, matching
            // focusModeName; modes such as macro or infinity are dropped.
            if (supportedFocusModes != null && supportedFocusModes.size() > 0) {
                for (String focusMode : supportedFocusModes) {
                    switch (focusMode) {
                        case Camera.Parameters.FOCUS_MODE_AUTO:
                            focusModeOptions.add(1);
                            break;
                        case Camera.Parameters.FOCUS_MODE_FIXED:
                            focusModeOptions.add(0);
                            break;
                        case Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE:
                            focusModeOptions.add(2);
                            break;
                        case Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO:
                            focusModeOptions.add(3);
                            break;
                    }
                }
            }
            // Fallback code 0 maps to fixed focus in focusModeName.
            if (focusModeOptions.size() == 0) {
                // There will be always one focus mode in the case it is missing on the device.
                focusModeOptions.add(0);
            }
            selector.setFlashModes(focusModeOptions);

            List<Dimension> previewSizes = new ArrayList<>();
            List<Dimension> stillSizes = new ArrayList<>();
            // Null or non-positive sizes are skipped, so every Dimension passed on has positive
            // width and height.
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                if (size == null || size.width <= 0 || size.height <= 0) {
                    continue;
                }
                Dimension dimension = new Dimension(size.width, size.height);
                previewSizes.add(dimension);
            }
            for (Camera.Size size : params.getSupportedPictureSizes()) {
                if (size == null || size.width <= 0 || size.height <= 0) {
                    continue;
                }
                Dimension dimension = new Dimension(size.width, size.height);
                stillSizes.add(dimension);
            }

            selector.buildSizeSettings(facing, orientation, 1, previewSizes, stillSizes);

        } finally {
            if (instance != null)
                instance.release();
        }

        // Reached only after a successful probe, since an exception leaves through the finally
        // block; failed probes are never cached.
        if (this.settingsCache != null) {
            this.settingsCache.store(selector, cameraId, facing, orientation);
        }
        return selector;
    }

    /** 락을 얻은 뒤 모든 카메라의 설정을 조회한다. */
    public Completable initialize(int facing, int orientation){
        // Runs only after acquireLockTask completes, on the subscribing thread.
        Completable task = Completable.create(emitter -> {
            // Fails with code 4, which onInitError ignores, so an open camera keeps its state.
            if (state == 2 || state == 3) {
                // 카메라가 이미 열림, 초기화는 오픈 전 동작이다.
                emitter.onError(new CameraException("The initialization is not required at this time.", 4));
                return;
            }
            int cameraCount = Camera.getNumberOfCameras();
            if (cameraCount <= 0) {
                // 이 디바이스는 카메라를 지원하지 않는다.
                emitter.onError(new CameraException("This device does not support the camera.", 2));
                return;
            }
            // 요청된 값이 이전과 동일하고 이미 초기화된 상태면 아무 작업도 수행하지 않음.
            if (state == 1 && requestedFacing == facing && requestedMode == orientation) {
                emitter.onComplete();
                return;
            }
            // 요청 값을 저장하고 카메라별 설정을 다시 조회한다.
            this.requestedFacing = facing;
            this.requestedMode = orientation;
            // Cleared so the map reflects only this run's probes.
            settingsById.clear();
            for (int id = 0; id < cameraCount; id++) {
                if(emitter.isDisposed()) return;
                CameraSizeSelector selector = null;
                boolean completed = false;
                // Up to three attempts, sleeping 500 ms after each failure. A camera that fails
                // all three costs about 1.5 s and is left out of settingsById; initialization
                // still succeeds if another camera loaded.
                for (int i = 0; i < 3 && !completed; i++) {
                    try {
                        // 오류 상태였다면 캐시를 건너뛰고 다시 조회한다.
                        selector = loadSettings(id, facing, orientation, this.state == -1);
                        completed = true;
                    } catch (Exception e) {
                        try {
                            // 카메라 설정 정보를 가져오는 작업이 실패 시 0.5초 마다 재시도를 한다.
                            Thread.sleep(500);
                        } catch (InterruptedException ie) {
                            // The InterruptedException reaches onInitError, which sets state -2.
                            if (!emitter.isDisposed()) emitter.onError(ie);
                            return;
                        }
                    }
                }
                if (selector != null) settingsById.append(id, selector);
            }
            // Success needs at least one probed camera; otherwise error code 8.
            if (settingsById.size() > 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new CameraException("An error occurred during camera initialization.", 8));
            }
        });
        // Set only by errors raised before andThen, that is by the lock wait. doOnTerminate then
        // skips releaseLock, because releaseLock checks only the tag and would otherwise free a
        // permit held by another caller with the same tag. getAndSet(false) resets the flag for a
        // resubscription.
        AtomicBoolean lockTimedOut = new AtomicBoolean(false);
        return acquireLockTask(LOCK_INIT, 2000)
                .doOnError(e -> lockTimedOut.set(true))
                .andThen(task)
                .doOnComplete(this::onInitSettings)
                .doOnError(this::onInitError)
                .doOnTerminate(() -> { if (!lockTimedOut.getAndSet(false)) unlockAfterInitFailure(); })
                .doOnDispose(this::unlockAfterInitCancel);
    }

    private void onInitSettings() {
        Logger.logInfo(TAG, "Completed initSettings()");
        state = 1;
    }

    private void onInitError(Throwable e) {
        // 이미 열린 상태(4)로 인한 실패는 무시한다.
        if (!(e instanceof CameraException) || ((CameraException) e).getCode() != 4) {
            // Interruption yields -2 rather than -1: after -1 the next initialize bypasses the
            // cache in loadSettings, after -2 it still uses it.
            if (e instanceof InterruptedException) {
                state = -2;
                return;
            }
            Logger.logError(TAG, "[ERROR]" + e.getMessage());
            state = -1;
        }
    }

    private void unlockAfterInitFailure() {
        releaseLock(LOCK_INIT);
    }

    private void unlockAfterInitCancel() {
        releaseLock(LOCK_INIT);
    }

    public Completable open2(int cameraId, CameraSizeSelector.Preset preset) {
        // openCamera runs after the permit is held, on the subscribing thread.
        Completable task = Completable.create(emitter -> openCamera(cameraId, preset, emitter));
        AtomicBoolean lockTimedOut = new AtomicBoolean(false);
        return acquireLockTask(LOCK_OPEN, 2000)   // 락 수행 이후 오픈 작업
                .doOnError(e -> lockTimedOut.set(true))
                .andThen(task)
                .doOnComplete(this::onOpened)                         // 성공 콜백
                .doOnError(this::onOpenError)
                .doOnTerminate(() -> { if (!lockTimedOut.getAndSet(false)) unlockAfterOpen(); })
                .doOnDispose(this::disposeOpen);
    }

    private void onOpened() {
        Log.i(TAG, "[" + Thread.currentThread().getName() + "] Completed open()");
        // Marks the camera open, which runStartPreview requires.
        state = 2;
    }

    private void onOpenError(Throwable e) {
        // 이미 준비된 상태(4)로 인한 실패는 무시한다.
        if (!(e instanceof CameraException) || ((CameraException) e).getCode() != 4) {
            // A failed open leaves no half-opened device behind.
            if (camera != null) {
                camera.release();
                camera = null;
            }
            Log.e(TAG, "[ERROR] " + e.getMessage());
            state = -1;
        }
    }

    private void unlockAfterOpen() {
        releaseLock(LOCK_OPEN);
    }

    /**
     * A disposed open releases the device as well as the permit, so a cancelled open leaves no
     * camera held.
     */
    private void disposeOpen() {
        Logger.logInfo(TAG, "Dispose open()");
        if(camera != null) {
            camera.release();
            camera = null;
        }
        releaseLock(LOCK_OPEN);
    }

    private void openCamera(int reqCameraId, CameraSizeSelector.Preset reqPreset, CompletableEmitter emitter) {
        // 이미 열림
        if (state == 3) {
            emitter.onError(new CameraException("Camera is already ready.", 4));
            return;
        }
        // 초기화 필요
        if (state == 0 || state == -1) {
            emitter.onError(new CameraException("Initialization is required.", 5));
            return;
        }

        // 254 and 255 select by facing; ids at or above the camera count fall back to 0.
        int cameraId = resolveCameraId(reqCameraId);

        // 같은 카메라가 이미 열려 있으면 다시 열지 않고, 다른 카메라면 먼저 해제한다.
        boolean completed = false;
        // Reopening the same camera in state 2 skips Camera.open but still reselects the preset
        // and reapplies parameters below, so open2 on an open camera acts as a preset switch.
        if(state == 2 && camera != null){
            if(this.cameraId == cameraId){
                completed = true;
            } else {
                camera.release();
                camera = null;
            }
        }
        this.cameraId = cameraId;
        // Reads the selector probed by initialize for the resolved id.
        this.settings = this.settingsById.get(cameraId);

        // 요청된 프리셋이 없거나 지원되지 않으면 선호 조건에 맞는 프리셋을 고른다.
        if (reqPreset == null || !settings.isSupported(reqPreset)) {
            CameraSizeSelector.AspectRatio ratio = (this.preferredRatio == null
                    ? CameraSizeSelector.ASPECT_4_3 : this.preferredRatio);
            CameraSizeSelector.Preset p = null;
            // Prefers the largest matching preset; failing that, the first preset in the set's
            // iteration order. An empty set throws, which Completable.create delivers as an error,
            // and onOpenError then sets state -1.
            p = findBestCandidate(this.preferFront, ratio, cameraId);
            if(p == null){
                Set<CameraSizeSelector.Preset> pres = this.settings.getPresets();
                if(pres.size() > 0)
                    p = (CameraSizeSelector.Preset) pres.iterator().next();
                else
                    throw new RuntimeException("An unknown error occurred during camera opening.");
            }
            this.settings.selectPreset(p);
        } else {
            this.settings.selectPreset(reqPreset);
        }

        // 실제 열릴 카메라와 프리셋 동기화
        reqPreset = this.settings.getSelectedPreset();
        if(reqPreset != null){
            // The prefer flag is taken from isSilentShoot, so later fallbacks and
            // findCandidateForFacing reuse the same value.
            this.preferFront = reqPreset.isSilentShoot();
            this.preferredRatio = reqPreset.getAspectRatio();
        }

        int count = 0;
        // Three attempts, with a 1 s sleep after each failure; a device held elsewhere for 1.5 s
        // is picked up by the third attempt at about 2 s. Giving up reports code 6.
        while (!completed && count < 3) {
            try {
                camera = Camera.open(cameraId);
                completed = true;
            } catch (RuntimeException e) {
                Logger.logWarning(TAG, e.getMessage());
                try {
                    // 카메라 오픈에 실패한 경우 1초마다 재시도 한다.
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
            count++;
        }
        if (!completed) {
            emitter.onError(new CameraException("Fail to connect to camera service: " + cameraId,
                    6));
            return;
        }

        // 파라미터 적용
        applyParameters(camera);

        // Attaches a texture only if one was set earlier. A failure reports code 6, and
        // onOpenError then releases the camera.
        if(this.surfaceTexture != null){
            try {
                camera.setPreviewTexture(this.surfaceTexture);
            } catch (IOException e) {
                emitter.onError(new CameraException("Fail to set surfaceTexture", 6));
                return;
            }
        }
        emitter.onComplete();
    }

    private void applyParameters(Camera instance) {
        // With no selector the device keeps its own parameters.
        if(this.settings != null) {
            Camera.Parameters params = instance.getParameters();
            params.setFlashMode(flashModeName(this.settings.getFocusMode()));
            params.setFocusMode(focusModeName(this.settings.getFlashMode()));
            CameraSizeSelector.SizeSetting size = this.settings.getSelectedSizeSetting();
            if(size != null) {
                this.previewSize = size;
                Dimension pv = size.getCameraPreviewSize();
                Dimension pc = size.getCameraPictureSize();
                // Preview and picture sizes come from the same selected setting and are set
                // together.
                params.setPreviewSize(pv.getWidth(), pv.getHeight());
                params.setPictureSize(pc.getWidth(), pc.getHeight());
            }
            // A rejected parameter set leaves the device on its previous parameters, while
            // previewSize still records the new setting.
            try {
                // 파라미터 적용 실패는 무시한다.
                instance.setParameters(params);
            } catch (RuntimeException ignored) {}
        }
    }

    private void applyFocusAndFlash() {
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                String flashMode = flashModeName(this.settings.getFocusMode());
                // Only on and auto are written back; off and torch leave the current flash mode.
                // These are the same two modes runAutoFocus forces off, so this restores exactly
                // those.
                if(!flashMode.equals(Camera.Parameters.FLASH_MODE_OFF) && !flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH))
                    params.setFlashMode(flashMode);
                // Switches back from the auto mode set by runAutoFocus to the selected focus mode;
                // cancelAutoFocus then drops the finished focus cycle.
                params.setFocusMode(focusModeName(this.settings.getFlashMode()));
                camera.setParameters(params);
                camera.cancelAutoFocus();
            }
        } catch (Exception ignored) {}
    }

    private void runStartPreview(CompletableEmitter emitter) {
        // State 2 starts frames, state 3 completes at once, any other state fails with code 7.
        if (state == 2 && camera != null) {
            try {
                camera.startPreview();
                // An exception while configuring focus sampling also fails the start, and
                // onPreviewError then releases the camera.
                updateAutoFocusMode();
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new CameraException("Fail to start preview", 7));
                }
                return;
            }
            emitter.onComplete();
        } else if (state == 3) {
            emitter.onComplete();
        } else if (!emitter.isDisposed()) {
            emitter.onError(new CameraException("Fail to start preview", 7));
        }
    }

    private void onPreviewStarted() {
        Log.i(TAG, "[" + Thread.currentThread().getName() + "] Completed startPreview()");
        state = 3;
    }

    /**
     * Every error on this chain ends here, including a lock timeout (code 0), so that too releases
     * the camera and sets state -1.
     */
    private void onPreviewError(Throwable e) {
        Log.e(TAG, "There was an error starting preview.");
        if(this.camera != null){
            try {
                this.camera.stopPreview();
                this.camera.release();
            } catch (Exception ignored) {}
            this.camera = null;
        }
        state = -1;
    }

    private void unlockAfterPreviewStart() {
        releaseLock(LOCK_PREVIEW);
    }

    private void unlockAfterPreviewCancel() {
        releaseLock(LOCK_PREVIEW);
    }

    private void updateAutoFocusMode() {
        if (camera != null) {
            // Compares the mode name built from getFlashMode, the crosswise pairing noted in
            // loadSettings.
            if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(focusModeName(this.settings.getFlashMode()))) {
                Camera.Parameters params = camera.getParameters();
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(params);
                // The old sampler quits before a new one starts, so each start of preview leaves
                // at most one sampler running.
                if (autoFocusSampler != null) autoFocusSampler.quit();
                autoFocusSampler = new AutoFocusSampler(this);
                autoFocusSampler.start();
                // Move callbacks feed onAutoFocusMove, which runs a full-frame autofocus.
                camera.setAutoFocusMoveCallback((start, c) -> onAutoFocusMove(start, c));
            } else {
                if (autoFocusSampler != null) {
                    autoFocusSampler.quit();
                    autoFocusSampler = null;
                }
                camera.setAutoFocusMoveCallback(null);
            }
        }
    }

    private void onAutoFocusMove(boolean start, Camera c) {
        if (start && !autoFocusBusy.get()) {
            // 최근 초점 완료 직후가 아니라면 연속 초점이 움직이기 시작할 때 단발 초점을 수행한다
            runAutoFocus(null);
        }
    }

    public Completable startPreview2(){
        Completable task = Completable.create(this::runStartPreview);
        AtomicBoolean lockTimedOut = new AtomicBoolean(false);
        // Waits up to 3 s for the permit, longer than the 2 s used by initialize and open2.
        return acquireLockTask(LOCK_PREVIEW, 3000)
                .doOnError(e -> lockTimedOut.set(true))
                .andThen(task)
                .doOnComplete(this::onPreviewStarted)
                .doOnError(this::onPreviewError)
                .doOnTerminate(() -> { if (!lockTimedOut.getAndSet(false)) unlockAfterPreviewStart(); })
                .doOnDispose(this::unlockAfterPreviewCancel);
    }

    private void takePictureInternal(SingleEmitter<byte[]> emitter) {
        // Takes neither the permit nor checks state, so camera must be non-null. The JPEG callback
        // completes the Single later on the camera's callback thread; null data fails it with
        // IOException.
        camera.takePicture(() -> {}, null, (bytes, c) -> {
            if (bytes == null) {
                emitter.onError(new IOException("There was an error while taking the picture."));
                return;
            }
            emitter.onSuccess(bytes);
        });
    }

    private void stopPreviewInternal() {
        Log.i(TAG, "stopPreview() - " + state);
        // A no-op outside state 3, so repeated calls do no harm.
        if (state == 3 && camera != null) {
            camera.stopPreview();
            state = 2;
        }
    }

    public Completable stopPreview2(){
        Completable task = Completable.fromAction(this::stopPreviewInternal);
        // A negative timeout makes acquireLock wait without limit, so no lock-timeout flag is
        // tracked here.
        return acquireLockTask(LOCK_PREPARING, Long.MIN_VALUE)
                .andThen(task)
                .doOnError(this::onStopPreviewError)
                .doOnTerminate(this::unlockAfterStop)
                .doOnDispose(this::unlockAfterStopCancel);
    }

    private void onStopPreviewError(Throwable e) {
        // IllegalStateException is only logged and state is kept; any other error sets -1.
        if (e instanceof IllegalStateException) {
            Log.w(TAG, e.getMessage());
        } else {
            state = -1;
            Log.e(TAG, "There was an error stopping preview.");
        }
    }

    private void unlockAfterStop() {
        releaseLock(LOCK_PREPARING);
    }

    private void unlockAfterStopCancel() {
        releaseLock(LOCK_PREPARING);
    }

    public Completable close(){
        Completable task = Completable.fromAction(this::closeCamera);
        // Takes the permit under LOCK_INIT, waiting without limit.
        return acquireLockTask(LOCK_INIT, Long.MIN_VALUE)
                .andThen(task)
                .doOnComplete(this::unlockAfterClose)
                .doOnError(this::onCloseError)
                .doOnDispose(this::unlockAfterCloseCancel);
    }

    private void closeCamera() {
        // Only state 2 with a camera releases the device, so stopPreview2 must run first when
        // preview is active. In every case state ends at 1.
        if(state == 2 && camera != null){
            Log.i(TAG, "CameraComponent closed.");
            if (autoFocusSampler != null) {
                autoFocusSampler.quit();
                autoFocusSampler = null;
            }
            try {
                // Each teardown step has its own catch, so a failure here still lets the callback
                // be cleared and the device released.
                camera.setPreviewTexture(null);
            } catch (Exception ignored) {}
            try {
                camera.setAutoFocusMoveCallback(null);
                camera.release();
            } catch (Exception ignored) {}

            camera = null;
            // The texture is dropped, so the next open2 attaches none unless setPreviewTexture is
            // called again.
            if(this.surfaceTexture != null)
                this.surfaceTexture = null;
        }
        state = 1;
    }

    private void unlockAfterClose() {
        releaseLock(LOCK_INIT);
    }

    private void onCloseError(Throwable e) {
        Log.w(TAG, e.getMessage());
        releaseLock(LOCK_INIT);
    }

    private void unlockAfterCloseCancel() {
        releaseLock(LOCK_INIT);
    }

    /**
     * Runs without the permit and tears down whatever camera exists in any state. Each step is
     * caught on its own so one failure does not skip the rest. Setting state 1 keeps the probed
     * settings, so open2 can follow without initialize.
     */
    public void release(){
        if(camera != null){
            Log.i(TAG, "CameraComponent closed.");
            if (autoFocusSampler != null) {
                autoFocusSampler.quit();
                autoFocusSampler = null;
            }
            try {
                camera.setPreviewTexture(null);
            } catch (Exception e) {
                Logger.logInfo(TAG, "setPreviewTexture " + e.getMessage());
            }
            try {
                camera.stopPreview();
                camera.setAutoFocusMoveCallback(null);
            } catch (Exception e) {
                Logger.logInfo(TAG, "stopPreview " + e.getMessage());
            }
            try {
                camera.release();
            } catch (Exception e) {
                Logger.logInfo(TAG, "release " + e.getMessage());
            }

            camera = null;
            if(this.surfaceTexture != null)
                this.surfaceTexture = null;
        }
        state = 1;
    }
    
    public void setPreferredRatio(CameraSizeSelector.AspectRatio ratio) {
        this.preferredRatio = ratio;
    }

    public void setSettingsCache(SettingsCache cache) {
        this.settingsCache = cache;
    }

    public int getCameraId() {
        return this.cameraId;
    }

    public void setFocusListener(FocusListener listener) {
        this.focusListener = listener;
    }

    /**
     * Stored for later opens and attached now if a camera is open; an IOException reaches the
     * caller as a RuntimeException.
     */
    public void setPreviewTexture(SurfaceTexture surface) {
        this.surfaceTexture = surface;
        if(this.camera != null){
            try {
                this.camera.setPreviewTexture(surface);
            } catch (IOException e) {
                throw new RuntimeException("Camera preview texture error");
            }
        }
    }

    public Single<byte[]> takePicture() {
        return Single.create(this::takePictureInternal);
    }

    public void focusAt(int viewX, int viewY) {
        Log.i(TAG, "doTouchAutoFocus: " + viewX + " " + viewY);
        // Coordinates go straight into a Camera.Area rectangle in the -1000..1000 space, so
        // callers must pass values already in that space. The box is 100 wide and 100 high.
        Rect rect = new Rect(viewX - 50, viewY - 50, viewX + 50, viewY + 50);
        // Edges are shifted, not cut, so the box stays 100 wide: x=980 gives 930..1030, clamped to
        // 900..1000; x=-990 gives -1040..-940, clamped to -1000..-900.
        if (rect.left < -1000) {
            rect.left = -1000;
            rect.right = -900;
        } else if (rect.right > 1000) {
            rect.right = 1000;
            rect.left = 900;
        }
        if (rect.top < -1000) {
            rect.top = -1000;
            rect.bottom = -900;
        } else if (rect.bottom > 1000) {
            rect.bottom = 1000;
            rect.top = 900;
        }
        runAutoFocus(rect);
    }

    private void runAutoFocus(Rect fa) {
        // Skips rather than waits when a transition holds the permit. lockOwner is not set, and
        // finally returns the permit.
        if (!lock.tryAcquire())
            return;

        try {
            // Focuses only while preview runs; this return still passes through finally.
            if (this.state != 3) return;
            Camera.Parameters p = camera.getParameters();
            boolean supported = false;
            try {
                List<String> focusModes = p.getSupportedFocusModes();
                supported = focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
            } catch (Exception e) {
                Log.w(TAG, "This camera does not support autofocus.");
            }
            // 자동 초점이 지원되는 경우에만 포커스 수행
            if (supported) {
                // Any running focus cycle is cancelled before new areas are set.
                camera.cancelAutoFocus();
                // A null list, used for move-triggered focus, clears the areas back to the
                // camera's default.
                if (p.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> tapArea = null;
                    if (fa != null) {
                        tapArea = new ArrayList<>();
                        tapArea.add(new Camera.Area(fa, 1000));
                    }
                    p.setFocusAreas(tapArea);
                    if (p.getMaxNumMeteringAreas() > 0)
                        p.setMeteringAreas(tapArea);
                }
                // On and auto are forced off during focus; applyFocusAndFlash restores them 200 ms
                // after the result when the sampler runs.
                String flashMode = flashModeName(this.settings.getFocusMode());
                if(!flashMode.equals(Camera.Parameters.FLASH_MODE_OFF) && !flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH))
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                try {
                    camera.setParameters(p);
                } catch (Exception ignored) {
                }
                // 초점 위치를 리스너에 알린다.
                if(this.focusListener != null) {
                    if (fa == null)
                        this.focusListener.onFocusReset();
                    else
                        this.focusListener.onFocusPoint(fa.centerX(), fa.centerY());
                }
                camera.autoFocus(this.autoFocusCallback);
            }
        } catch (Exception ignored) {
        } finally {
            lock.release();
        }
    }

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera c) {
            // Results arriving after close or release are ignored.
            if (camera == null) return;
            // 초점 작동이 끝마쳤음을 가러친다
            if(autoFocusSampler != null && autoFocusSampler.isAlive()) {
                autoFocusSampler.markFocusBusy();
                // 200ms 뒤 플래시·포커스 모드 재적용을 예약합니다
                autoFocusSampler.scheduleFocusReapply();
            }
            if(focusListener != null)
                focusListener.onAutoFocusResult(success);
        }
    };

    public CameraSizeSelector.AspectRatio getPreferredRatio() {
        return this.preferredRatio;
    }

    public CameraSizeSelector.Preset findCandidateForRatio(CameraSizeSelector.AspectRatio ratio) {
        // Returns null when the ratio is already selected. Needs settings and a selected preset,
        // that is an opened camera.
        if(ratio.equals(this.settings.getSelectedPreset().getAspectRatio())){
            return null;
        } else {
            return findBestCandidate(this.settings.getSelectedPreset().isSilentShoot(), ratio, cameraId);
        }
    }

    public CameraSizeSelector.Preset findCandidateForFacing(boolean facing) {
        // Null when nothing is open or the requested value already matches the selected preset's
        // isSilentShoot.
        if (this.settings == null || this.settings.getSelectedPreset() == null) return null;
        if (facing == this.settings.getSelectedPreset().isSilentShoot()) {
            return null;
        } else {
            return findBestCandidate(facing, this.settings.getSelectedPreset().getAspectRatio(), cameraId);
        }
    }

    // 254: 전면 카메라 요청, 255: 후면 카메라 요청. 그 외에는 카메라 ID 그대로 사용한다.
    private int resolveCameraId(int reqCameraId){
        // Stays 0 when no camera has the requested facing.
        int idx = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();

        if(reqCameraId == 255 || reqCameraId == 254){
            int match = (reqCameraId == 254 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
            for(int i = 0; i < Camera.getNumberOfCameras(); i++){
                Camera.getCameraInfo(i, info);
                if(info.facing == match){
                    idx = i;
                    break;
                }
            }
        } else {
            idx = reqCameraId;
        }
        // An out-of-range id falls back to 0: request 5 on a 2-camera device yields 0.
        return idx < Camera.getNumberOfCameras() ? idx : 0;
    }

    public int nextCameraId() {
        switch (this.cameraId) {
            case 254: return 255;
            case 255: return 254;
            // With 2 cameras, id 1 gives 0 and id 0 gives 1. With no cameras, any id of 0 or more
            // yields 0 without a modulo by zero.
            default: return (this.cameraId < 0 || this.cameraId >= cameraCount ? 0 : (this.cameraId + 1) % cameraCount);
        }
    }

    public CameraSizeSelector.Preset findBestCandidate(boolean silent, CameraSizeSelector.AspectRatio ratio, int cameraId){
        List<CameraSizeSelector.Preset> eligible = new ArrayList<>();
        // Keeps only presets matching both the silent flag and the ratio.
        Set<CameraSizeSelector.Preset> presets = this.settingsById.get(cameraId).getPresets();
        if(presets != null) {
            for(CameraSizeSelector.Preset p : presets)
                if(silent == p.isSilentShoot() && ratio.equals(p.getAspectRatio()))
                    eligible.add(p);
        }
        // Sorts by getMinPixels descending, so an 8 MP preset beats a 2 MP one; Collections.sort
        // is stable, so ties keep the set's iteration order.
        Collections.sort(eligible, (x, y) -> {
            if (x.getDefinition().getMinPixels() > y.getDefinition().getMinPixels())
                return -1;
            else if (x.getDefinition().getMinPixels() < y.getDefinition().getMinPixels())
                return 1;
            return 0;
        });
        if(eligible.size() > 0){
            return eligible.get(0);
        }
        return null;
    }

    public CameraSizeSelector getSettings() {
        return this.settings;
    }

    public CameraSizeSelector.SizeSetting getPreviewSize() {
        return this.previewSize;
    }

    public int getState() {
        return this.state;
    }

    public boolean isPreferFront() {
        return this.preferFront;
    }

    public void setPreferFront(boolean preferFront) {
        this.preferFront = preferFront;
    }

    /**
     * Deferred to subscription, so building the chain does not take the permit.
     */
    private Completable acquireLockTask(int owner, long timeout) {
        return Completable.create(emitter -> acquireLock(owner, timeout, emitter));
    }

    private void acquireLock(int owner, long timeout, CompletableEmitter emitter) {
        if(emitter.isDisposed()) {
            return;
        }
        Log.i(TAG, "Trying to acquire the Lock... :" + owner);
        // Negative timeouts wait without limit (stopPreview2 and close pass Long.MIN_VALUE); other
        // values give up with error code 0.
        if(timeout < 0) {
            try {
                lock.acquire();
            } catch (InterruptedException e) {
                return;
            }
        } else {
            try {
                if (!lock.tryAcquire(timeout, TimeUnit.MILLISECONDS)) {
                    if(!emitter.isDisposed())
                        emitter.onError(new CameraException("Waiting to acquire lock timed out.", 0));
                    return;
                }
            } catch (InterruptedException e) {
                return;
            }
        }
        // The owner is recorded before completion, so downstream handlers can release under the
        // matching tag.
        lockOwner = owner;
        emitter.onComplete();
    }

    private void releaseLock(int owner) {
        // The tag guard makes the terminate and dispose handlers free the permit once; a
        // mismatched tag leaves the permit alone.
        if(lockOwner == owner) {
            Log.i(TAG, "Release the Lock: " + owner);
            lockOwner = Integer.MIN_VALUE;
            lock.release();
        }
    }

    /**
     * Reverses the flash numbering built in loadSettings; unknown codes map to off.
     */
    private static String flashModeName(int flashMode) {
        switch (flashMode) {

            case 1: return Camera.Parameters.FLASH_MODE_ON;
            case 2: return Camera.Parameters.FLASH_MODE_AUTO;
            case 3: return Camera.Parameters.FLASH_MODE_TORCH;
            default: return Camera.Parameters.FLASH_MODE_OFF;
        }
    }

    /**
     * Reverses the focus numbering built in loadSettings; unknown codes map to fixed.
     */
    private static String focusModeName(int focusMode) {
        switch (focusMode) {
            case 1:
                return Camera.Parameters.FOCUS_MODE_AUTO;

            case 2:
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;

            case 3:
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;

            default:
                return Camera.Parameters.FOCUS_MODE_FIXED;
        }
    }
}
