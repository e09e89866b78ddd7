package com.galnolix.businesscardwallet.presenters.impl;

import android.os.Handler;

import com.galnolix.businesscardwallet.presenters.ISlidingImagesPresenter;
import com.galnolix.businesscardwallet.presenters.base.BasePresenter;
import com.galnolix.businesscardwallet.ui.interfaces.ISlidingImagesUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Presenter for an image pager, fed by a semicolon-separated path string. It can cycle pages on a
 * timer.
 */
public class SlidingImagesPresenter extends BasePresenter implements ISlidingImagesPresenter {

    private static final int TIME_TO_SWITCH_IMAGE_MILLIS = 3000;
    private static final int FIRST_PAGE_POSITION = 0;
    private static final int ONLY_ONE_IMAGE = 1;
    public static final int CIRCLE_PAGE_INDICATOR_RADIUS = 3;

    private ISlidingImagesUI ui;
    private List<String> imagesList;
    private int currentPage = FIRST_PAGE_POSITION;
    private Timer timer;

    public SlidingImagesPresenter(ISlidingImagesUI ui) {
        this(ui, true);
    }

    public SlidingImagesPresenter(ISlidingImagesUI ui, boolean isHaveAutoSwitcher) {
        this.ui = ui;
        imagesList = new ArrayList<>();
        if (isHaveAutoSwitcher) {
            initAutoImageSwitch();
        }
    }

    /**
     * Copies the list without empty paths before appending. splitting "" yields one empty entry,
     * and this drops it.
     */
    private List<String> addNewImageToList(String image) {

        List<String> newImagesList = new ArrayList<>();
        for (String imagePath : imagesList) {
            if (!imagePath.isEmpty()) {
                newImagesList.add(imagePath);
            }
        }

        newImagesList.add(image);

        return newImagesList;
    }

    private List<String> convertStringToList(String imagesPathList) {
        // Arrays.asList gives a fixed-size list. It is never mutated here, because
        // addNewImageToList builds a new list.
        return Arrays.asList(imagesPathList.split(";"));
    }

    private void initAutoImageSwitch() {
        final Handler handler = new Handler();
        // Wraps to the first page when the index reaches the list size, or is past it after a
        // shorter list came in, then shows it and advances. With 3 images the shown pages are 0,
        // 1, 2, 0 and so on.
        final Runnable switchImage = () -> {
            if (currentPage >= imagesList.size()) {
                currentPage = FIRST_PAGE_POSITION;
            }
            ui.setCurrentItemToViewPager(currentPage++);
        };

        timer = new Timer();
        // The Timer thread only posts to the Handler, so page switches run on the thread that
        // built the presenter. The timer is cancelled in detachUI.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(switchImage);
            }
        }, TIME_TO_SWITCH_IMAGE_MILLIS, TIME_TO_SWITCH_IMAGE_MILLIS);
    }

    /**
     * Called when the screen that owns the presenter is destroyed; stops the auto switcher.
     */
    @Override
    public void detachUI() {
        super.detachUI();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void addNewImage(String image) {
        imagesList = addNewImageToList(image);
        setupImageSlider(imagesList);
    }

    @Override
    public int getCurrentIndex() {
        return currentPage;
    }

    @Override
    public List<String> getImages() {
        return imagesList;
    }

    @Override
    public void setPageSelected(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public void setupImageAdapter(String imagesPathString) {
        // Resets an index left one past the end by the auto switcher before the list is replaced.
        if(currentPage == imagesList.size()) {
            currentPage = FIRST_PAGE_POSITION;
        }
        imagesList = convertStringToList(imagesPathString);
        ui.setupImageAdapter(imagesList);
        ui.setIndicatorVisibility(imagesList.size() > ONLY_ONE_IMAGE);
    }

    @Override
    public void setupImageSlider(List<String> imagesList) {
        ui.setupImageAdapter(imagesList);
        // Visibility uses the field, not the argument. The two are the same list only when called
        // from addNewImage.
        ui.setIndicatorVisibility(this.imagesList.size() > ONLY_ONE_IMAGE);
    }

}
