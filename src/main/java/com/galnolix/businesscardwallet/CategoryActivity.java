/*
 * Shows a single category form with a name, a description and a color swatch. Every user action
 * goes to a CategoryPresenter, which calls back through ICategoryUI to fill the form, toggle menu
 * items and switch between read-only and editable states. The form mode and the category id come
 * from the launching intent. The presenter is set up only once the options menu exists, so its
 * visibility calls can find the menu items. Save validates the name first, and delete asks for
 * confirmation. A finished create, update or delete closes the screen with an animation chosen by
 * the presenter's current form mode. Typed text and the confirmed color survive recreation through
 * the instance state bundle.
 */
package com.galnolix.businesscardwallet;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.galnolix.businesscardwallet.analytics.FirebaseReporter;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.Greendao.BusinessCardRepository;
import com.galnolix.businesscardwallet.data.repository.Greendao.CategoryRepository;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.domain.CategoryUseCase;
import com.galnolix.businesscardwallet.presenters.ICategoryPresenter;
import com.galnolix.businesscardwallet.presenters.impl.CategoryPresenter;
import com.galnolix.businesscardwallet.ui.interfaces.ICategoryUI;
import com.galnolix.businesscardwallet.ui.utils.DialogUtils;
import com.galnolix.businesscardwallet.ui.utils.FormMode;
import com.galnolix.businesscardwallet.ui.utils.KeyExtra;

/**
 * Activity оболочка для формы категорий.
 * Задачи класса:
 * отображение кнопок действий;
 * отображение данных на форме;
 * определение анимации закрытия формы;
 */
public class CategoryActivity extends AppCompatActivity implements ICategoryUI {

    /**
     * The annotated views below are filled by ButterKnife.bind in onCreate and must not be touched
     * before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.category_name_text_input_layout)
    TextInputLayout categoryNameTextInputLayout;
    @BindView(R.id.category_description_text_input_layout)
    TextInputLayout categoryDescriptionTextInputLayout;
    @BindView(R.id.category_color_view)
    View categoryColorView;
    @BindView(R.id.changeColorImageButton)
    ImageView changeColorImageView;
    @BindView(R.id.show_business_cards_button)
    Button showBusinessCardsButton;

    /**
     * These menu items stay null until onCreateOptionsMenu runs, which is why every visibility
     * setter checks them for null first.
     */
    private MenuItem mMenuSaveItem;
    private MenuItem mMenuDeleteItem;
    private MenuItem mMenuEditItem;
    /**
     * Created on every onCreate, including after rotation, with this activity passed as its
     * ICategoryUI.
     */
    private ICategoryPresenter mCategoryPresenter;
    /**
     * The state stored by onSaveInstanceState before a recreation, null on a first launch.
     */
    private Bundle mSavedInstanceState;


    /**
     * Lets the presenter reach the DaoSession held by the App instance through the ICategoryUI
     * interface.
     */
    @Override
    public DaoSession getDaoSession() {
        return ((App)getApplication()).getDaoSession();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The superclass call has already finished the activity; this step then applies the
        // closing animation chosen by form mode.
        finishAndOpenCategoryListActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        // Must follow setContentView so the annotated fields are bound before the toolbar and the
        // presenter use them.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The presenter gets fresh use cases over new repositories plus a Firebase reporter; no
        // state from an earlier instance is handed to it here.
        mCategoryPresenter = new CategoryPresenter(this, new CategoryUseCase(new CategoryRepository()), new BusinessCardUseCase(new BusinessCardRepository()), new FirebaseReporter(this));
        // Kept for onCreateOptionsMenu, which puts the stored text and color back after the
        // presenter's setup; a first launch leaves the form to the presenter.
        mSavedInstanceState = savedInstanceState;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_category, menu);
        // These lookups must come before setup below, so the presenter's visibility calls find
        // real menu items instead of null.
        mMenuSaveItem = menu.findItem(R.id.action_save);
        mMenuDeleteItem = menu.findItem(R.id.action_delete);
        mMenuEditItem = menu.findItem(R.id.action_edit);

        // Setup runs here rather than in onCreate; missing extras give CREATE mode and a null id.
        mCategoryPresenter.setup(getFormModeFromExtras(), getCategoryIdFromExtras());
        // Only on recreation; this follows setup, so the color it generates or the category it
        // loads does not replace the stored text and color.
        if (mSavedInstanceState != null) {
            setDataFromSavedInstance(mSavedInstanceState);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                // Nothing is saved while the name is empty, and the error stays shown on the name
                // field.
                if (validateForm()) {
                    mCategoryPresenter.saveCategory(getNameFromForm(), getDescriptionFromForm());
                }
                return true;
            case R.id.action_delete:
                // Deletion runs only from the confirm dialog's button listener, using the category
                // id read from the intent at that moment.
                DialogUtils.showConfirmDialog(this, (DialogInterface dialog, int which) -> {
                            mCategoryPresenter.deleteCategory(getCategoryIdFromExtras());
                        },
                        null,
                        getString(R.string.alert_dialog_delete_title),
                        getString(R.string.alert_dialog_delete_question),
                        null);
                return true;
            case R.id.action_edit:
                // Switches the same category into EDIT mode; the presenter's mode then also
                // decides the closing animation.
                mCategoryPresenter.setup(FormMode.EDIT, getCategoryIdFromExtras());
                return true;
            case android.R.id.home:
                // The Up arrow takes the same path as the back button, animation included.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @OnClick(R.id.changeColorImageButton)
    void changeColorIconClick() {
        // Asks the presenter for a new color; clicks reach here through the binding's debouncing
        // listener.
        mCategoryPresenter.generateNewColor();
    }

    /**
     * Presenter callbacks for finished operations: all three close the screen, and only deletion
     * shows a toast.
     */
    @Override
    public void afterUpdatedCategory() {
        finishAndOpenCategoryListActivity();
    }

    @Override
    public void afterDeletedCategory() {
        Toast.makeText(this, R.string.successfully_deleted, Toast.LENGTH_SHORT).show();
        finishAndOpenCategoryListActivity();
    }

    @Override
    public void afterCreatedCategory() {
        finishAndOpenCategoryListActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in setDataFromSavedInstance. The color comes from
        // the presenter, not from the swatch, so a color only previewed in the picker and not
        // confirmed is not stored.
        outState.putString("CATEGORY_NAME_KEY", getNameFromForm());
        outState.putString("CATEGORY_DESCRIPTION_KEY", getDescriptionFromForm());
        outState.putInt("CATEGORY_COLOR_KEY", mCategoryPresenter.getGeneratedColor());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setColor(int color) {
        // Requires the swatch background to be a GradientDrawable; any other drawable type makes
        // this cast throw ClassCastException.
        GradientDrawable sd = (GradientDrawable) categoryColorView.getBackground();
        sd.setColor(color);
    }

    @Override
    public void setDataToForm(Category category) {
        // A null category leaves the form as it is.
        if (category != null) {
            // Hint animation is turned off for every field that receives text. For example, name
            // "Work" with an empty description passes false for the name and true for the
            // description.
            setEnabledTextLayoutHintAnimation(TextUtils.isEmpty(category.getName()), TextUtils.isEmpty(category.getDescription()));
            toolbar.setTitle(category.getName());

            categoryNameTextInputLayout.getEditText().setText(category.getName());
            categoryDescriptionTextInputLayout.getEditText().setText(category.getDescription());
            setColor(category.getColor());
        }
    }

    @Override
    public void setDeleteButtonVisible(boolean visible) {
        // A call made before the menu exists is dropped instead of failing.
        if (mMenuDeleteItem != null) {
            mMenuDeleteItem.setVisible(visible);
        }
    }

    @Override
    public void setEditButtonVisible(boolean visible) {
        if (mMenuEditItem != null) {
            mMenuEditItem.setVisible(visible);
        }
    }

    @Override
    public void setEditableForm() {
        categoryNameTextInputLayout.getEditText().setEnabled(true);
        categoryDescriptionTextInputLayout.getEditText().setEnabled(true);
        changeColorImageView.setVisibility(View.VISIBLE);
        // In editable mode the swatch itself opens the full color picker, while the icon asks the
        // presenter for a generated color.
        categoryColorView.setOnClickListener(v -> {
            openColorDialogPicker();
        });
    }

    @Override
    public void setReadOnlyForm() {
        categoryNameTextInputLayout.getEditText().setEnabled(false);
        categoryDescriptionTextInputLayout.getEditText().setEnabled(false);
        changeColorImageView.setVisibility(View.GONE);
        // Removing the listener leaves the swatch inert in read-only mode.
        categoryColorView.setOnClickListener(null);
    }

    @Override
    public void setSaveButtonVisible(boolean visible) {
        if (mMenuSaveItem != null) {
            mMenuSaveItem.setVisible(visible);
        }
    }

    @Override
    public void setShowBusinessCardsButtonVisible(boolean visible) {
        // The listener is attached only when the button is shown; it opens the card list for the
        // intent's category id.
        if (showBusinessCardsButton != null) {
            showBusinessCardsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                showBusinessCardsButton.setOnClickListener(v -> {
                    BusinessCardsForCategoryActivity.Companion.start(this, getCategoryIdFromExtras());
                });
            }
        }
    }

    /**
     * Завершаем текущую активити с анимацией, зависящей от режима формы
     */
    private void finishAndOpenCategoryListActivity() {
        // finish comes first, and overridePendingTransition after it sets the animation for this
        // closing.
        finish();
        int in, out;
        // Reads the presenter's current mode, so a form opened as CREATE closes with the
        // slide-down pair and every other mode uses left_in and right_out.
        if (mCategoryPresenter.getFormMode().equals(FormMode.CREATE)) {
            in = R.anim.slide_in_down;
            out = R.anim.slide_out_down;
        } else {
            in = R.anim.left_in;
            out = R.anim.right_out;
        }
        overridePendingTransition(in, out);
    }

    /**
     * Получаем id категории из extra {@link #getIntent()}
     *
     * @return - id категории
     */
    private Long getCategoryIdFromExtras() {
        // Returns null when there are no extras or the key is absent. A stored value must be a
        // Long, otherwise the cast throws.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(KeyExtra.CATEGORY_FORM_SELECTED_CATEGORY_ID.getKey())) {
            return (Long) getIntent().getExtras().getSerializable(KeyExtra.CATEGORY_FORM_SELECTED_CATEGORY_ID.getKey());
        }
        return null;
    }


    /**
     * Получаем описание из формы
     *
     * @return - описание категории
     */
    private String getDescriptionFromForm() {
        return categoryDescriptionTextInputLayout.getEditText().getText().toString();
    }

    /**
     * Получаем данные о режиме формы из {@link #getIntent()}
     *
     * @return - режим формы
     */
    private FormMode getFormModeFromExtras() {
        // Falls back to CREATE when the intent carries no mode, so a bare launch opens the
        // creation form.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(KeyExtra.FORM_MODE.getKey())) {
            return (FormMode) getIntent().getExtras().getSerializable(KeyExtra.FORM_MODE.getKey());
        }
        return FormMode.CREATE;
    }

    /**
     * Получаем наименование из формы
     *
     * @return - наименование категории
     */
    private String getNameFromForm() {
        return categoryNameTextInputLayout.getEditText().getText().toString();
    }

    /**
     * Открываем ColorDialogPicker, добавляем обработчики нажатий
     */
    private void openColorDialogPicker() {
        // The dialog starts from the presenter's current color and shows a flower-style wheel with
        // density 12.
        ColorPickerDialogBuilder
                .with(this)
                .setTitle(getString(R.string.color_picker_dialog_title))
                .initialColor(mCategoryPresenter.getGeneratedColor())
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(selectedColor -> {
                    // Each pick in the wheel only previews the color on the swatch; the presenter
                    // keeps its color until OK is pressed.
                    setColor(selectedColor);
                })
                .setPositiveButton(getString(R.string.ok), (dialog, selectedColor, allColors) -> {
                    // Confirming stores the color in the presenter, which both onSaveInstanceState
                    // and the next opening of the picker read.
                    mCategoryPresenter.setGeneratedColor(selectedColor);
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                    // Cancel puts the presenter's color back over the previewed one.
                    setColor(mCategoryPresenter.getGeneratedColor());
                })
                .build()
                .show();
    }

    /**
     * Устанавливаем данные на форме из состояния
     *
     * @param savedInstanceState - состояние
     */
    private void setDataFromSavedInstance(Bundle savedInstanceState) {
        String name = savedInstanceState.getString("CATEGORY_NAME_KEY");
        String description = savedInstanceState.getString("CATEGORY_DESCRIPTION_KEY");
        // getInt yields 0 if the key is missing.
        int color = savedInstanceState.getInt("CATEGORY_COLOR_KEY");

        // Uses the same rule as setDataToForm: a field gets hint animation only when its restored
        // text is empty.
        setEnabledTextLayoutHintAnimation(TextUtils.isEmpty(name), TextUtils.isEmpty(description));

        categoryNameTextInputLayout.getEditText().setText(name);
        categoryDescriptionTextInputLayout.getEditText().setText(description);
        setColor(color);
        mCategoryPresenter.setGeneratedColor(color);
    }

    /**
     * Устанавливаем значения свойства
     * {@link TextInputLayout#setHintAnimationEnabled(boolean)} для полей ввода
     *
     * @param nameHintEnabled        - анимация подсказки для поля наименования
     * @param descriptionHintEnabled - анимация подсказки для поля описания
     */
    private void setEnabledTextLayoutHintAnimation(boolean nameHintEnabled, boolean descriptionHintEnabled) {
        categoryNameTextInputLayout.setHintAnimationEnabled(nameHintEnabled);
        categoryDescriptionTextInputLayout.setHintAnimationEnabled(descriptionHintEnabled);
    }

    /**
     * Валидадация формы
     *
     * @return - результат валидации
     */
    private boolean validateForm() {
        // Only the name is required, and the description may stay empty; a name made only of
        // spaces passes, because isEmpty checks length.
        if (TextUtils.isEmpty(categoryNameTextInputLayout.getEditText().getText().toString())) {
            categoryNameTextInputLayout.setError(getString(R.string.category_name_empty_error));
            categoryNameTextInputLayout.setErrorEnabled(true);
            return false;
        }
        // Clears an error left over from an earlier failed attempt.
        categoryNameTextInputLayout.setErrorEnabled(false);
        return true;
    }
}
