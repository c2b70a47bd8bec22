package com.eldelin.fuugo.coremobile.ui.curtain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldelin.fuugo.coremobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugViewTest {

    @Test
    public void inflatesAndItsCallbacksChangeNothing() {
        DebugView view = (DebugView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.debug_view, null);
        TextView text = (TextView) view.findViewById(R.id.debug_text);
        text.setText("log");
        assertTrue(view.findViewById(R.id.debug_container) instanceof ScrollView);

        view.start();
        view.onProgramChanged(null);
        view.onMediaInfoUpdated(null);
        view.resetState();
        view.stop();
        assertEquals(1, view.getChildCount());
        assertEquals("log", text.getText().toString());
    }
}
