/*
 * Drives ExerciseAnimator on the main looper and checks getFrame as virtual time moves on. Each
 * frame stays for its NamedCount duration in ms, and the list loops back to frame 0. Pausing
 * freezes the frame, unpausing moves on with no further time, and release stops any further
 * change.
 */
package galsatro.homeworkouts.noequipment.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import workout.data.ItemList;
import workout.data.NamedCount;

@RunWith(RobolectricTestRunner.class)
public class ExerciseAnimatorTest {

    /**
     * idleFor moves the looper's clock forward by ms and runs every message due by then, so
     * advance(0) runs only what is already due.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void framesFollowTheirDurationsLoopAndHoldWhilePaused() {
        Context context = RuntimeEnvironment.getApplication();
        ItemList frames = new ItemList(Arrays.asList(new NamedCount("1_a", 500), new NamedCount("1_b", 300)));
        ExerciseAnimator animator = new ExerciseAnimator(context, new ImageView(context), frames, 10, 10);

        animator.start();
        advance(0);
        assertEquals(0, animator.getFrame());
        advance(499);
        assertEquals(0, animator.getFrame());
        advance(1);
        assertEquals(1, animator.getFrame());
        // Frame 0 holds from 0 to 499 ms and frame 1 from 500 ms for 300 ms, so at 800 ms the list
        // wraps back to frame 0.
        advance(300);
        assertEquals(0, animator.getFrame());

        animator.setPaused(true);
        advance(2000);
        assertEquals(0, animator.getFrame());
        animator.setPaused(false);
        advance(0);
        assertEquals(1, animator.getFrame());

        animator.release();
        advance(2000);
        assertEquals(1, animator.getFrame());
    }
}
