package com.raltenia.fei.phone.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, with optional titles (getPageTitle).
 * <p>
 * Lazy mode ({@link #setLazyMode}): only the shown page is resumed, the others stay started
 * (FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT). Otherwise (the default) every
 * page the pager holds is resumed.
 *
 * @param <F> the page type
 */
public class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final FragmentManager mFragmentManager;
    private final List<F> mFragments = new ArrayList<>();
    private final List<CharSequence> mTitles = new ArrayList<>();

    /** The page set as primary item, i.e. the shown one. */
    private F mShowFragment;

    private boolean mLazyMode;

    /** Set when pages were added or the shown page changed; the next finishUpdate resumes them. */
    private boolean mResumePending;

    public BaseFragmentAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public BaseFragmentAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    private BaseFragmentAdapter(FragmentManager manager) {
        // The lazy behaviour is the base; the non-lazy mode lifts the others to RESUMED in
        // finishUpdate (the behaviour itself cannot change after construction).
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragmentManager = manager;
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        mFragments.add(fragment);
        mTitles.add(title);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /**
     * @return the page shown now, null before the pager has shown one
     */
    public F getShowFragment() {
        return mShowFragment;
    }

    /**
     * @param lazy true: only the shown page is resumed; false: every page the pager holds is
     */
    public void setLazyMode(boolean lazy) {
        mLazyMode = lazy;
        mResumePending = true;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        mResumePending = true;
        return super.instantiateItem(container, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object != mShowFragment) {
            mShowFragment = (F) object;
            mResumePending = true;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        if (mLazyMode || !mResumePending) {
            return;
        }
        mResumePending = false;
        if (mFragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = null;
        for (F fragment : mFragments) {
            if (fragment.isAdded() && fragment.getParentFragmentManager() == mFragmentManager) {
                if (transaction == null) {
                    transaction = mFragmentManager.beginTransaction();
                }
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            }
        }
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
        }
    }
}
