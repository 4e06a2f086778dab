package com.cyneria.iq.mobil.provider.view.sport.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.base.BaseFragment;
import com.cyneria.iq.mobil.provider.manager.action.event.EventManager;
import com.cyneria.iq.mobil.provider.view.sport.adapter.MatchCategoryListAdapter;
import com.cyneria.iq.mobil.provider.view.sport.viewmodel.matches.LiveMatchesViewModel;
import com.cyneria.iq.mobil.provider.view.sport.viewmodel.matches.LiveMatchesViewModelFactory;

/**
 * The weekly matches tab of LiveSportsDetailActivity: the matches grouped into categories (one row
 * per group), in the order the sort dialog of the activity posts on the EventManager bus.
 */
public class LiveMatchesGroupListFragment extends BaseFragment {

    @BindView(R.id.rvFeatureCategoryList)
    public RecyclerView recyclerViewCategoryList;
    // Not bound by the generated binding, which knows only the list.
    private BusyWheel busyWheel;
    private TextView textViewEmpty;

    private Unbinder unbinder;
    // 0 until a sort is chosen: the service's own order.
    private int sortingType = 0;
    private LiveMatchesViewModel viewModel;

    public static LiveMatchesGroupListFragment newInstance() {
        Bundle args = new Bundle();
        LiveMatchesGroupListFragment fragment = new LiveMatchesGroupListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_matches_group_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        busyWheel = rootView.findViewById(R.id.busyWheel);
        textViewEmpty = rootView.findViewById(R.id.error_message_tv);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerViewCategoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerViewCategoryList.setItemAnimator(null);

        loadMatches(sortingType);

        // The sort dialog posts the chosen order field value as text.
        EventManager.getInstance().registerObserver(getViewLifecycleOwner(), event -> {
            if (event == null || event.getMessage() == null) return;
            int chosen;
            try {
                chosen = Integer.parseInt(event.getMessage());
            } catch (NumberFormatException e) {
                return;
            }
            if (chosen != sortingType) {
                loadMatches(chosen);
            }
        });
    }

    /**
     * Shows the list for one sort. Each sort has its own ViewModel (keyed by its value), so
     * switching back to a sort shows its already loaded list.
     */
    private void loadMatches(int ordering) {
        if (viewModel != null) {
            viewModel.getItemPagedList().removeObservers(getViewLifecycleOwner());
            viewModel.getInitialState().removeObservers(getViewLifecycleOwner());
        }
        sortingType = ordering;

        MatchCategoryListAdapter adapter = new MatchCategoryListAdapter(this, ordering);
        recyclerViewCategoryList.setAdapter(adapter);

        viewModel = ViewModelProviders.of(this, new LiveMatchesViewModelFactory(getContext(), ordering))
                .get(String.valueOf(ordering), LiveMatchesViewModel.class);

        viewModel.getItemPagedList().observe(getViewLifecycleOwner(), adapter::submitList);
        viewModel.getInitialState().observe(getViewLifecycleOwner(), state -> {
            if (state == null || textViewEmpty == null) return;
            // 0 loading, 1 matches, 2 none
            busyWheel.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
            textViewEmpty.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
            recyclerViewCategoryList.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
