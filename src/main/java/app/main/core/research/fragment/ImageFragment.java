/*
 * Shows one remote image full screen with zoom. newInstance stores the URL in the arguments bundle
 * and onCreate reads it back. onCreateView then inflates the layout, wires the touch handlers and
 * loads the image into the PhotoView through Picasso. A tap on the photo closes the hosting
 * activity.
 */
package app.main.core.research.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

import com.norvarex.dingdatacontact.R;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment {

    public static ImageFragment newInstance(String url) {
        ImageFragment f = new ImageFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);

        return f;
    }

    private String imageUrl;
    private PhotoView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on the fragment having been built by newInstance; without arguments,
        // getArguments() returns null and this line throws.
        imageUrl = getArguments().getString("url");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_img, container, false);
        photoView = v.findViewById(R.id.photoview);
            // Returning true consumes the long press, so nothing else reacts to it.
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        // Loading is asynchronous, so the view is returned before the image arrives.
        Picasso.with(getContext())
                .load(imageUrl)
                .into(photoView);
        return v;
    }
}
