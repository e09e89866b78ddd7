/*
 * Shows the images of one stored business card in a swipeable pager and lets the user delete the
 * image on screen. onCreate reads the card id from the intent, loads the card through
 * BusinessCardUseCase and gives its images string to SlidingImagesPresenter, which calls back
 * setupImageAdapter to fill the pager and indicator. Page changes are reported to the presenter,
 * which holds the current index. A delete asks for confirmation, removes that path from the card's
 * string, saves the card and deletes the file. The pager is then rebuilt, or the activity closes
 * when no image is left.
 */
package com.galnolix.businesscardwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.Greendao.BusinessCardRepository;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.presenters.ISlidingImagesPresenter;
import com.galnolix.businesscardwallet.presenters.impl.SlidingImagesPresenter;
import com.galnolix.businesscardwallet.ui.adapters.SlidingImageAdapter;
import com.galnolix.businesscardwallet.ui.interfaces.ISlidingImagesUI;
import com.galnolix.businesscardwallet.ui.utils.DialogUtils;
import com.galnolix.businesscardwallet.ui.utils.KeyExtra;
import com.galnolix.businesscardwallet.utils.StringUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CardImageActivity extends AppCompatActivity implements ISlidingImagesUI {
    /**
     * Set when init loads the card and replaced by the copy returned after each saved deletion;
     * stays null while nothing has loaded.
     */
    private BusinessCard businessCard;

    private BusinessCardUseCase businessCardUseCase;
    private ISlidingImagesPresenter slidingImagesPresenter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.images_view_pager)
    ViewPager imagesViewPager;

    @BindView(R.id.images_circle_page_indicator)
    CirclePageIndicator circlePageIndicator;

    /**
     * Paths split from the loaded card's images string; empty until a card with images loads.
     */
    private List<String> pathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_image);
        // Must follow setContentView so the views it binds exist.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The presenter receives this activity as its UI and calls setupImageAdapter and
        // setIndicatorVisibility back on it.
        slidingImagesPresenter = new SlidingImagesPresenter(this, false);

        businessCardUseCase = new BusinessCardUseCase(new BusinessCardRepository());
        // Without the extra nothing loads and the pager stays empty.
        Long businessCardId = getBusinessCardIdFromExtras();
        if (businessCardId != null) {
            init(businessCardId);
        }
    }

    @OnClick(R.id.delete_button)
    void deleteImageButton(View view) {
        // deleteImage runs only from the confirm button; the null leaves the other button without
        // an action.
        DialogUtils.showConfirmDialog(this, (dialogInterface, i) -> deleteImage(), null,
                getString(R.string.alert_dialog_delete_title), getString(R.string.alert_dialog_delete_question), null);
    }

    private void deleteImage() {
        // The images are parsed fresh from the stored card, so the index is checked against the
        // current list, not against pathList. Without a loaded card the empty pathList is used.
        List<String> pathList = this.businessCard == null ? this.pathList
                : StringUtils.convertStringToList(this.businessCard.getImages(), ";");
        // Guards the index against the current list: with images a;b, an index of 2 shows the
        // error toast and nothing is deleted.
        if(slidingImagesPresenter.getCurrentIndex()<pathList.size()) {

            String currentPath = pathList.get(slidingImagesPresenter.getCurrentIndex());
            // Every entry equal to the path is dropped, so with a;b;a, deleting a leaves only b.
            String newImages = getImagesListWithoutDeletedImage(currentPath, pathList);

            businessCard.setImages(newImages);
            // The file is deleted only in the callback, using the card that the update emits.
            businessCardUseCase.updateBusinessCard(businessCard, getDaoSession())
                    .subscribe(businessCard -> deleteFileFromStorage(businessCard, currentPath));
        }else{
            Toast.makeText(this, R.string.deleting_image_error, Toast.LENGTH_LONG).show();
        }
    }

    private void deleteFileFromStorage(BusinessCard businessCard, String path){
        this.businessCard = businessCard;
        File file = new File(path);
        // The card is already saved without this path, whatever delete returns.
        file.delete();
        // An empty images string means the last image was deleted, so there is nothing left to
        // show.
        if(StringUtils.isNullOrEmpty(businessCard.getImages())){
            finish();
        }else{
            // The new adapter starts the pager at its first page, so the current index does too.
            slidingImagesPresenter.setPageSelected(0);
            slidingImagesPresenter.setupImageAdapter(businessCard.getImages());
        }
    }

    private DaoSession getDaoSession(){
        return ((App)getApplication()).getDaoSession();
    }

    /**
     * Keeps the remaining paths in their original order and joins them with StringUtils.
     */
    private String getImagesListWithoutDeletedImage(String currentIndexPath, List<String> pathList){
        List<String> newPathList = new ArrayList<>();

        for(String path: pathList){
            if(!path.equals(currentIndexPath)){
                newPathList.add(path);
            }
        }
        return StringUtils.convertListToString(newPathList);
    }

    private void initCirclePageIndicatorListener() {
        // Only onPageSelected does anything: it keeps the presenter's index in step with the
        // visible page, which deleteImage reads.
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                slidingImagesPresenter.setPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The id is put as a Long, which is Serializable, so getBusinessCardIdFromExtras can read it
     * back with getSerializable.
     */
    public static void start(Activity fromActivity, Long businessCardId) {
        Intent intent = new Intent(fromActivity, CardImageActivity.class);
        intent.putExtra(KeyExtra.BUSINESS_CARD_ID.getKey(), businessCardId);
        fromActivity.startActivity(intent);
    }

    public Long getBusinessCardIdFromExtras() {
        Long businessCardId = null;
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(KeyExtra.BUSINESS_CARD_ID.getKey())) {
            // The cast relies on the extra having been stored as a Long, as start does.
            businessCardId = (Long) getIntent().getExtras().getSerializable(KeyExtra.BUSINESS_CARD_ID.getKey());
        }
        return businessCardId;
    }

    public void init(Long businessCardId) {
        // A null result closes the activity; a card with no images stays open with an empty pager.
        businessCardUseCase.getBusinessCardById(businessCardId, getDaoSession()).subscribe(businessCard -> {
            if (null != businessCard) {
                this.businessCard = businessCard;
                if (!StringUtils.isNullOrEmpty(businessCard.getImages())) {
                    pathList = StringUtils.convertStringToList(businessCard.getImages(), ";");
                    if (pathList.size() > 0) {
                        slidingImagesPresenter.setupImageAdapter(businessCard.getImages());
                        // The page listener is set only here, on first load; later rebuilds after
                        // a deletion do not set it again.
                        initCirclePageIndicatorListener();
                    }
                }
            } else {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back, and returning true marks every selected item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void setCurrentItemToViewPager(int currentItem) {

    }

    @Override
    public void setupImageAdapter(List<String> imagesPath) {
        // Each call installs a new adapter, replacing the old one, so after a deletion the pager
        // shows only the remaining paths.
        imagesViewPager.setAdapter(new SlidingImageAdapter(this, imagesPath, null, null, true));

        circlePageIndicator.setViewPager(imagesViewPager);
        final float density = getResources().getDisplayMetrics().density;
        // The radius constant is multiplied by screen density, so a value of 4 becomes 8 pixels at
        // density 2.0.
        circlePageIndicator.setRadius(SlidingImagesPresenter.CIRCLE_PAGE_INDICATOR_RADIUS * density);
    }

    @Override
    public void setIndicatorVisibility(boolean isVisible) {
        // INVISIBLE keeps the indicator's space in the layout, so the pager does not shift when
        // the dots are hidden.
        circlePageIndicator.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }
}
