/*
 * Abstract base fragment. It stores one int and one parameter value in the arguments Bundle,
 * inflates the layout id that a subclass returns, and reports page start and end to MobclickAgent
 * between onResume and onPause when a page name is given. It shows a confirm dialog through the
 * child fragment manager, and ConfirmDialog reports the outcome to onConfirmResult. It passes
 * Serializable results straight to a target fragment. onAttach requires the host activity to
 * implement PrimaryCallback. All parameter overloads share one Bundle key, so a value must be read
 * back with the getter that matches the type it was stored as.
 */
package com.fendetra.commonmodule.fragment.management;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fendetra.commonmodule.dialog.ConfirmDialog;
import com.fendetra.commonmodule.dialog.callback.ConfirmCallback;
import com.fendetra.commonmodule.iCommon;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class WrappedFragment extends Fragment implements ConfirmCallback
{
	public static final int FRAGMENT_DATA_TRANSFERING_REQUEST_CODE = 0x61;
	/**
	 * Confirm-dialog ids passed to showConfirmDialog and matched in onConfirmResult, which casts
	 * them to int, so ids must fit in an int.
	 */
	public static final long OPEN_PERMISSON_ID = 0x51;
	public static final long OPEN_CLEAR_CACHE_ID = 0x52;

	/**
	 * Reflective handle on Fragment's private mChildFragmentManager field, or null if that field
	 * does not exist.
	 */
	private static final Field sChildFragmentManagerField;

	protected static final String BundleIntKey = "bundle_key:int";
	protected static final String BundleParamKey = "bundle_key:param";
	private static final String CAMERA_CAPTURED_PREFIX = "cameraCaptured";
	private static final String FRAGMENT_RESULT_EXTRA_DATA_KEY = "fragment_result_extra_data_key";


	protected static final int RESULT_IMAGE_PICK_BASE = 0x0B;
	protected static final String IMAGE_PICK_URL_SAVED_KEY = "fragment:image_pick";

	/**
	 * Last dialog created by showConfirmDialog, kept so that a second dialog is not added while
	 * this one is still added.
	 */
	private ConfirmDialog m_confirmDlg;
	protected PrimaryCallback m_primaryCallback;

	/**
	 * True from onStart until onStop.
	 */
	protected boolean isStarted = false;

	/**
	 * Runs once when the class loads; a NoSuchFieldException is swallowed, so the field stays null
	 * instead of failing class loading.
	 */
	static
	{
		Field f = null;

		try
		{
			f = Fragment.class.getDeclaredField("mChildFragmentManager");
			f.setAccessible(true);
		}
		catch (NoSuchFieldException e)
		{
		}

		sChildFragmentManagerField = f;
	}

	/**
	 * Time in milliseconds when the page became visible, or 0 when getPageName returns null.
	 */
	protected long m_viewStart;

	protected void setBundleInt(int value)
	{
		// Creates and attaches a Bundle only when none exists; otherwise it writes into the
		// existing arguments, keeping other keys.
		Bundle bundle = getArguments();

		if (bundle == null)
		{
			bundle = new Bundle();
			bundle.putInt(BundleIntKey, value);
			setArguments(bundle);
		}
		else
		{
			bundle.putInt(BundleIntKey, value);
		}
	}

	/**
	 * Returns -1 when there are no arguments or no stored int. With reset, -1 is written back, so
	 * after setBundleInt(3) the first getBundleInt(true) returns 3 and the next returns -1.
	 */
	protected int getBundleInt(boolean reset)
	{
		int result = -1;

		Bundle bundle = getArguments();
		if (null != bundle)
		{
			result = bundle.getInt(BundleIntKey, -1);
			if (reset)
			{
				bundle.putInt(BundleIntKey, -1);
			}
		}

		return result;
	}

	/**
	 * Writes to the same key as the other prepareParams overloads, so the last call replaces any
	 * earlier value of any type.
	 */
	public void prepareParams(final Parcelable param)
	{
		Bundle bundle = getArguments();

		if (bundle == null)
		{
			bundle = new Bundle();
			bundle.putParcelable(BundleParamKey, param);
			setArguments(bundle);
		}
		else
		{
			bundle.putParcelable(BundleParamKey, param);
		}
	}

	public void prepareParams(final Parcelable[] param)
	{
		Bundle bundle = getArguments();

		if (bundle == null)
		{
			bundle = new Bundle();
			bundle.putParcelableArray(BundleParamKey, param);
			setArguments(bundle);
		}
		else
		{
			bundle.putParcelableArray(BundleParamKey, param);
		}
	}

	/**
	 * Returns null when no arguments were ever set.
	 */
	public Parcelable getParcelableParams()
	{
		final Bundle bundle = getArguments();
		if (null != bundle)
		{
			return bundle.getParcelable(BundleParamKey);
		}
		return null;
	}

	public Parcelable[] getParcelableArrayParams()
	{
		final Bundle bundle = getArguments();
		if (null != bundle)
		{
			return bundle.getParcelableArray(BundleParamKey);
		}
		return null;
	}

	public void prepareParams(final String[] param)
	{
		Bundle bundle = getArguments();

		if (bundle == null)
		{
			bundle = new Bundle();
			bundle.putStringArray(BundleParamKey, param);
			setArguments(bundle);
		}
		else
		{
			bundle.putStringArray(BundleParamKey, param);
		}
	}

	public void prepareParams(final ArrayList<String> param)
	{
		Bundle bundle = getArguments();

		if (bundle == null)
		{
			bundle = new Bundle();
			bundle.putStringArrayList(BundleParamKey, param);
			setArguments(bundle);
		}
		else
		{
			bundle.putStringArrayList(BundleParamKey, param);
		}
	}

	public String[] getStringArrayParams()
	{
		final Bundle bundle = getArguments();
		if (null != bundle)
		{
			return bundle.getStringArray(BundleParamKey);
		}
		return null;
	}

	public ArrayList<String> getStringArrayListParams()
	{
		final Bundle bundle = getArguments();
		if (null != bundle)
		{
			return bundle.getStringArrayList(BundleParamKey);
		}
		return null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Locks the host activity to portrait each time a subclass fragment is created.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Default null turns off the analytics calls in onResume and onPause; subclasses return a name
	 * to enable them.
	 */
	protected String getPageName()
	{
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Zero is the default from getLayoutId, so a subclass that does not override it fails here
		// before inflation.
		final int id = getLayoutId();
		if (id == 0)
		{
			throw new InvalidFragmentLayoutIdException("Invalid layout ID for fragment, you should override getLayoutId() and return a valid layout id");
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		final View v = inflater.inflate(id, container, false);
		return v;
	}

	@LayoutRes
	protected int getLayoutId()
	{
		return 0;
	}

	protected int getNotificationType()
	{
		return 0;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		isStarted = true;
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		// Verify that the host activity implements the callback interface
		try
		{
			// Cast uses getActivity rather than the context argument; failure is rethrown with the
			// activity's name.
			m_primaryCallback = (PrimaryCallback) getActivity();
		}
		catch (ClassCastException e)
		{
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(getActivity().toString()
					+ " must implement PrimaryCallback");
		}
	}

	public void showConfirmDialog(long id, String text)
	{
		// When no dialog exists, or the previous one is no longer added, a new dialog is created.
		if (null != m_confirmDlg && m_confirmDlg.isAdded())
		{
			// 已经执行了add方法
			return;
		}
		// Hosting the dialog in the child fragment manager ties its lifecycle to this fragment
		// rather than to the activity.
		m_confirmDlg = ConfirmDialog.Companion.create(id, text, getChildFragmentManager());

	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (getPageName() != null)
		{
			m_viewStart = System.currentTimeMillis();
			MobclickAgent.onPageStart(getPageName());
		}
		else
		{
			m_viewStart = 0;
		}
	}

	@Override
	public void onPause()
	{
		if (getPageName() != null)
		{
			// Ends the page started in onResume; getPageName must return the same value in both
			// calls for the start and end to pair up.
			MobclickAgent.onPageEnd(getPageName());
		}
		super.onPause();

	}

	@Override
	public void onStop()
	{
		isStarted = false;

		super.onStop();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected boolean isActivityDestroyed()
	{
		// Returns false when the activity is null or the API level is 17 or lower; the level check
		// runs first because isDestroyed exists only from API 17.
		return (null != getActivity() && iCommon.isApiLevelAbove17() && getActivity().isDestroyed());
	}

	/**
	 * A missing activity counts as finishing, unlike isActivityDestroyed, which returns false in
	 * that case.
	 */
	protected boolean isActivityFinishing()
	{
		if (null != getActivity())
		{
			return getActivity().isFinishing();
		}
		return true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void onTabDisplay()
	{

	}

	/**
	 * Default returns false; subclasses override it to react to the back key.
	 */
	public boolean triggerBackkey()
	{
		return false;
	}

	public boolean triggerKey(int keyCode, KeyEvent event)
	{
		return false;
	}

	/**
	 * Does nothing without a target fragment. Otherwise it calls the target's onActivityResult
	 * directly with the target request code, and the data is in the Intent under
	 * FRAGMENT_RESULT_EXTRA_DATA_KEY.
	 */
	protected <Type extends Serializable> void sendFragmentResult(final Type data, final int resultCode)
	{
		final Fragment targetFragment = getTargetFragment();
		if (null == targetFragment)
		{
			return;
		}
		final Intent intent = new Intent();
		intent.putExtra(FRAGMENT_RESULT_EXTRA_DATA_KEY, data);
		targetFragment.onActivityResult(getTargetRequestCode(), resultCode, intent);
	}


	/**
	 * Subclasses that override this must call super.
	 */
	@CallSuper
	protected void onImagePickResult(int type, final Bitmap bitmap)
	{
	}

	@Override
	public void onConfirmResult(long id, boolean result)
	{
		// The long id is narrowed to int before matching, so only its low 32 bits are compared
		// with the cast constants.
		switch ((int) id)
		{
		case (int) OPEN_PERMISSON_ID:
		{
			if (result)
			{
			}
			else
			{
			}
		}
		break;
		case (int) OPEN_CLEAR_CACHE_ID:
		{
			if (result)
			{
			}
			else
			{
			}
		}
		break;

		default:
		{
		}
		break;
		}
	}
}
