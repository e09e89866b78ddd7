/*
 * Shows a list of business cards, either all cards or only those of the category whose id is
 * passed in the fragment arguments, and sends each item action to the presenter, the host activity
 * or another app. onCreateView binds the views, builds the presenter with its use cases and
 * repositories, and asks it for cards. showBusinessCardsList, part of the IBusinessCardsListUI
 * interface that the presenter is given, sorts the cards and installs an adapter or shows the
 * empty layout. The host activity must implement OnBusinessCardSelectedListener, which receives
 * long presses. The notification icon opens a NotificationDialogFragment tagged
 * "notification_dialog", and onCreate reconnects this fragment to it after recreation.
 */
package com.galnolix.businesscardwallet.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnolix.businesscardwallet.App;
import com.galnolix.businesscardwallet.BusinessCardDetailsActivity;
import com.galnolix.businesscardwallet.R;
import com.galnolix.businesscardwallet.data.ApplicationPreferences;
import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.model.Notification;
import com.galnolix.businesscardwallet.data.repository.Greendao.BusinessCardRepository;
import com.galnolix.businesscardwallet.data.repository.Greendao.NotificationRepository;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.domain.NotificationUseCase;
import com.galnolix.businesscardwallet.presenters.IBusinessCardListPresenter;
import com.galnolix.businesscardwallet.presenters.impl.BusinessCardListPresenter;
import com.galnolix.businesscardwallet.ui.adapters.BusinessCardsListAdapter;
import com.galnolix.businesscardwallet.ui.adapters.OnBusinessCardItemClickListener;
import com.galnolix.businesscardwallet.ui.interfaces.IBusinessCardsListUI;
import com.galnolix.businesscardwallet.ui.utils.KeyExtra;
import com.galnolix.businesscardwallet.ui.utils.SortOptions;
import com.galnolix.businesscardwallet.ui.utils.SortUtils;
import com.galnolix.businesscardwallet.utils.DateUtils;
import com.galnolix.businesscardwallet.utils.IntentUtils;
import com.galnolix.businesscardwallet.utils.PermissionUtils;
import com.galnolix.businesscardwallet.utils.StringUtils;

import java.util.Calendar;
import java.util.List;

public class CardListFragment extends Fragment implements IBusinessCardsListUI, NotificationDialogFragment.DialogListener {

    /**
     * Set in onAttach to the host activity. Long presses on list items are forwarded to it.
     */
    private OnBusinessCardSelectedListener mCallback;
    /**
     * Created in onCreateView. refreshList and the item click handlers use it, so they must not
     * run before the view has been created.
     */
    private IBusinessCardListPresenter mPresenter;
    /**
     * Replaced on each non-empty result. An empty result leaves the previous adapter, or null, in
     * place.
     */
    private BusinessCardsListAdapter mBusinessCardsListAdapter;
    private ApplicationPreferences preferences;

    @BindView(R.id.business_cards_recycler_view)
    RecyclerView businessCardsListRecyclerView;

    @BindView(R.id.empty_list_layout)
    View emptyListLayout;

    public BusinessCardsListAdapter getBusinessCardsListAdapter() {
        return mBusinessCardsListAdapter;
    }

    @Override
    public DaoSession getDaoSession() {
        // Needs the fragment to be attached, because getActivity() returns null otherwise. The
        // cast also requires the application class to be App.
        return ((App) getActivity().getApplication()).getDaoSession();
    }

    // Container Activity must implement this interface
    public interface OnBusinessCardSelectedListener {
        void onBusinessCardSelected(BusinessCard businessCard);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host that does not implement the interface fails here with ClassCastException, so
            // the fragment never runs without a callback.
            mCallback = (OnBusinessCardSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(" Activity must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a recreated fragment can find a dialog restored by the fragment manager. That
        // dialog still refers to the old fragment object, so this new instance registers itself as
        // its listener.
        if (savedInstanceState != null) {
            NotificationDialogFragment notificationDialog = (NotificationDialogFragment) getActivity()
                    .getSupportFragmentManager()
                    .findFragmentByTag("notification_dialog");
            if (notificationDialog != null) {
                notificationDialog.setListener(this);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_list_fragment, container, false);
        ButterKnife.bind(this, view);

        // Null means the arguments carry no category, so every card is loaded.
        Long category_id = getCategoryIdFromBundle();

        mPresenter = new BusinessCardListPresenter(this, new BusinessCardUseCase(new BusinessCardRepository()),
                new NotificationUseCase(new NotificationRepository()));

        if (category_id == null)
            mPresenter.getAllBusinessCards();
        else
            mPresenter.getBusinessCardsByCategory(category_id);

        return view;
    }

    @Override
    public void refreshList() {
        // Uses the same selection as onCreateView, so a refresh reloads the same set of cards.
        Long category_id = getCategoryIdFromBundle();

        if (category_id == null)
            mPresenter.getAllBusinessCards();
        else
            mPresenter.getBusinessCardsByCategory(category_id);
    }

    /**
     * Returns null when there are no arguments or the key is absent. The value must have been
     * stored as a Serializable Long, because any other type fails the cast.
     */
    private Long getCategoryIdFromBundle() {
        Long category_id = null;
        Bundle b = getArguments();

        if (b == null)
            return category_id;

        if (b.containsKey(KeyExtra.CATEGORY_ID.getKey())) {
            category_id = (Long) b.getSerializable(KeyExtra.CATEGORY_ID.getKey());
        }

        return category_id;
    }

    @Override
    public void showBusinessCardsList(List<BusinessCard> businessCards) {
        // On an empty list the placeholder is shown and the recycler view is hidden, and the
        // adapter is left untouched.
        if (businessCards.isEmpty()) {
            emptyListLayout.setVisibility(View.VISIBLE);
            businessCardsListRecyclerView.setVisibility(View.GONE);
        } else {
            // Sort list first
            int sortOption = new ApplicationPreferences(getContext()).getSortOption();
            List<BusinessCard> sortedList = SortUtils.sortList(businessCards, SortOptions.getValue(sortOption));

            emptyListLayout.setVisibility(View.GONE);
            businessCardsListRecyclerView.setVisibility(View.VISIBLE);
            // Each result gets a new adapter and a new layout manager, rather than an update to
            // the existing ones.
            mBusinessCardsListAdapter = new BusinessCardsListAdapter(sortedList, getOnBusinessCardItemClickListener());
            businessCardsListRecyclerView.setAdapter(mBusinessCardsListAdapter);
            businessCardsListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            businessCardsListRecyclerView.setClickable(true);
        }
    }

    /**
     * The card id and name are always included. The date fields and the message are added only for
     * an existing notification. The month comes from Calendar, so it is zero-based: a start on 3
     * March at 14:05 gives MONTH 2, DAY 3, HOUR 14 and MINUTE 5.
     */
    private Bundle getArgumentsForNotificationDialog(Notification notification, BusinessCard businessCard) {
        Bundle args = new Bundle();
        args.putLong("NOTIFICATION_DIALOG_CARD_ID_KEY", businessCard.getId());
        args.putString("NOTIFICATION_DIALOG_TITLE_KEY", businessCard.getName());

        if (notification != null) {
            Calendar notificationDate = DateUtils.convertDateToCalendar(notification.getDateStart());
            args.putString("NOTIFICATION_DIALOG_MESSAGE_KEY", notification.getMessage());
            args.putInt("NOTIFICATION_DIALOG_YEAR_KEY", notificationDate.get(Calendar.YEAR));
            args.putInt("NOTIFICATION_DIALOG_MONTH_KEY", notificationDate.get(Calendar.MONTH));
            args.putInt("NOTIFICATION_DIALOG_DAY_KEY", notificationDate.get(Calendar.DAY_OF_MONTH));
            args.putInt("NOTIFICATION_DIALOG_HOUR_KEY", notificationDate.get(Calendar.HOUR_OF_DAY));
            args.putInt("NOTIFICATION_DIALOG_MINUTE_KEY", notificationDate.get(Calendar.MINUTE));
        }

        return args;
    }

    private OnBusinessCardItemClickListener getOnBusinessCardItemClickListener() {
        return new OnBusinessCardItemClickListener() {

            @Override
            public DaoSession getDaoSessionFromActivity() {
                return getDaoSession();
            }

            @Override
            public void onItemClick(BusinessCard item) {
                // Open details activity
                BusinessCardDetailsActivity.start(getActivity(), item.getId());
                // Called right after starting the details activity, so the slide animation applies
                // to that transition.
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void onItemLongPress(BusinessCard item) {
                mCallback.onBusinessCardSelected(item);
            }

            @Override
            public void onFavoriteIconClick(BusinessCard businessCard) {
                mPresenter.onFavoritesIconClick(businessCard);
            }

            // Places the call directly with ACTION_CALL only when the call permission is already
            // granted. Otherwise it only requests the permission, and the user must tap again. The
            // number is the first phone, else the second, else an empty string; for example, an
            // empty first phone and a second phone of 555 give tel:555.
            @Override
            public void onCallIconClick(BusinessCard businessCard) {
                // Make sure we have right permission
                if (PermissionUtils.isCallPhoneGranted(getContext())) {
                    // Fetch second phone as backup
                    String secondPhone = !StringUtils.isNullOrEmpty(businessCard.getPhoneNumberSecond()) ? businessCard.getPhoneNumberSecond() : "";
                    // Get preferred phone number
                    String phoneNumber = !StringUtils.isNullOrEmpty(businessCard.getPhoneNumber()) ? businessCard.getPhoneNumber() : secondPhone;
                    // Build intent and start activity
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                }
                else
                    PermissionUtils.callRequestPhonePermission(getActivity());
            }
            @Override
            public void onNavigationIconClick(BusinessCard businessCard) {
                // IntentUtils builds the map intent from the card.
                startActivity(IntentUtils.getMapIntent(businessCard));
            }

            @Override
            public void onNotificationIconClick(BusinessCard businessCard) {
                // Create new notification dialog
                final NotificationDialogFragment newFragment = new NotificationDialogFragment();
                // The listener is set before the dialog is shown, so the dialog can report back
                // from its first interaction.
                newFragment.setListener(CardListFragment.this);
                // Set arguments depending on wheather we already have a notification
                if (businessCard.getNotificationId() != null) {
                    // An existing notification is loaded through the presenter, and the dialog is
                    // filled and shown inside the subscription, so it appears only after the
                    // notification is delivered.
                    mPresenter.getNotification(businessCard.getNotificationId()).subscribe((notification) -> {
                        newFragment.setArguments(getArgumentsForNotificationDialog(notification, businessCard));
                        newFragment.show(getActivity().getSupportFragmentManager(), "notification_dialog");
                    });
                } else {
                    // With no notification, the dialog gets only the card id and title.
                    newFragment.setArguments(getArgumentsForNotificationDialog(null, businessCard));
                    newFragment.show(getActivity().getSupportFragmentManager(), "notification_dialog");
                }
            }
        };
    }
}
