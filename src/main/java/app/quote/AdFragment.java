/*
 * Shows a fragment whose layout carries a download button that opens a web link. onCreateView
 * inflates the layout. onViewCreated finds the button through a small id-to-view cache and
 * attaches a DownloadClickListener built with the fragment's current context. The click builds the
 * URL from a string resource plus fixed query parameters and hands it to any app that handles the
 * view action. onDestroyView empties the cache, so views from a destroyed view tree are not
 * reused. Null arguments to the lifecycle methods are rejected with a NullPointerException through
 * Kotlin's parameter check.
 */
package app.quote;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bible.dailybibleverse.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class AdFragment extends Fragment {
    /**
     * Maps view id to its found view; created on first lookup and emptied in onDestroyView().
     */
    private HashMap viewCache;
    /**
     * Click handler that keeps the context it was built with and uses it both to start the view
     * intent and to show the failure toast.
     */
    public static final class DownloadClickListener implements View.OnClickListener {
        private final Context context;

        public DownloadClickListener(Context context) {
            this.context = context;
        }

        @Override
        public final void onClick(View view) {
            Context receiver = this.context;
            // A null context ends the click with a NullPointerException from the Kotlin check; the
            // following throw only makes the branch terminate for the compiler.
            if (receiver == null) {
                Intrinsics.checkNotNullParameter(receiver, "$this$startDownload");
                throw null;
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            StringBuilder sb = new StringBuilder();
            sb.append(receiver.getResources().getString(R.string.download_url));
            // Fixed campaign query appended directly, so the resource string must not already
            // carry a query part.
            sb.append("?utm_source=satelites&utm_medium=banner&utm_campaign=one");
            intent.setData(Uri.parse(sb.toString()));
            // Stays false only when no installed activity can handle the intent, which is the one
            // failure caught here.
            boolean started = false;
            try {
                receiver.startActivity(intent);
                started = true;
            } catch (ActivityNotFoundException unused) {
            }
            // Toast tells the user the link could not be opened instead of letting the exception
            // escape the click.
            if (!started) {
                Context receiver2 = this.context;
                if (receiver2 == null) {
                    Intrinsics.checkNotNullParameter(receiver2, "$this$toast");
                    throw null;
                }
                Toast.makeText(receiver2, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            // attachToRoot is false because the fragment system adds the returned view to the
            // container itself.
            return layoutInflater.inflate(R.layout.fragment_ad, viewGroup, false);
        }
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            // Clearing lets the next onViewCreated look the button up again in the new view tree.
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            Context receiver = getContext();
            // Without an attached context no listener is set and the button does nothing.
            if (receiver != null) {
                int viewId = R.id.download_button;
                if (this.viewCache == null) {
                    this.viewCache = new HashMap();
                }
                // Cache key is the boxed view id; a miss falls through to findViewById on the
                // fragment's root view.
                View button = (View) this.viewCache.get(Integer.valueOf(viewId));
                if (button == null) {
                    View root = getView();
                    if (root != null) {
                        button = root.findViewById(viewId);
                        this.viewCache.put(Integer.valueOf(viewId), button);
                    }
                }
                ((Button) button).setOnClickListener(new DownloadClickListener(receiver));
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        throw null;
    }
}
