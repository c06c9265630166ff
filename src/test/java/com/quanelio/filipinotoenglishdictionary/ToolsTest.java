/*
 * Tests the Tools tab's two screens, pronunciation and spell check. openTool launches main, moves
 * the pager to the third page, taps a tool button and returns the intent it started, which each
 * test uses to build that tool's activity. check types text into spell check, presses check and
 * collects the result line plus any suggestions. ToolsFragment's static ad counter is reset after
 * each test so one test's count does not affect another.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;
import com.quanelio.filipinotoenglishdictionary.activity.PronunciationActivity;
import com.quanelio.filipinotoenglishdictionary.activity.SpellCheckActivity;
import com.quanelio.filipinotoenglishdictionary.fragment.ToolsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @After
    public void resetAdCount() {
        ToolsFragment.adCountToolsFrag = 0;
    }

    @Test
    public void toolsTabOpensPronunciationThatSpeaksSharesCopiesAndClears() {
        PronunciationActivity pronunciation = Robolectric.buildActivity(PronunciationActivity.class,
                openTool(R.id.pronunciation_tab, PronunciationActivity.class)).setup().get();
        // The captured init listener is called with SUCCESS so the activity treats the speech
        // engine as ready before anything is pronounced.
        TextToSpeech textToSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        EditText input = pronunciation.findViewById(R.id.word_to_speak_edit_text);

        input.setText("magandang umaga");
        pronunciation.findViewById(R.id.shareText_pro).performClick();
        // Share is expected to start a chooser wrapping a send intent that carries the typed text
        // as both subject and text.
        Intent chooser = shadowOf(pronunciation).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("magandang umaga", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("magandang umaga", send.getStringExtra(Intent.EXTRA_TEXT));

        pronunciation.findViewById(R.id.pronounce_button).performClick();
        assertEquals("magandang umaga", shadowOf(textToSpeech).getLastSpokenText());
        pronunciation.findViewById(R.id.copy_pro).performClick();
        ClipboardManager clipboard = (ClipboardManager) pronunciation.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("magandang umaga", clipboard.getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        // Delete clears the input, after which copy finds nothing and shows No text found.
        pronunciation.findViewById(R.id.delete_pro).performClick();
        assertEquals("", input.getText().toString());
        pronunciation.findViewById(R.id.copy_pro).performClick();
        assertEquals("No text found", ShadowToast.getTextOfLatestToast());

        // Clearing the last spoken text first makes the later null check prove that
        // whitespace-only input was not spoken.
        shadowOf(textToSpeech).clearLastSpokenText();
        input.setText("   ");
        pronunciation.findViewById(R.id.pronounce_button).performClick();
        assertEquals("Please enter a word to pronounce", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(textToSpeech).getLastSpokenText());
    }

    @Test
    public void toolsTabOpensSpellCheckThatChecksWordsAgainstTheDictionary() {
        SpellCheckActivity spellCheck = Robolectric.buildActivity(SpellCheckActivity.class,
                openTool(R.id.spell_check_tab, SpellCheckActivity.class)).setup().get();

        // Whitespace-only input counts as empty and gives the enter-a-word toast.
        check(spellCheck, "  ");
        assertEquals("Please enter a word to check", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("'dog' is spelled correctly"), check(spellCheck, "dog"));
        assertEquals(Arrays.asList("'aso' is spelled correctly"), check(spellCheck, "aso"));
        // A partial word yields the Did you mean header followed by matching dictionary words in
        // listed order.
        assertEquals(Arrays.asList("Did you mean:", "sibling", "six", "siyam"), check(spellCheck, "si"));
        assertEquals(Arrays.asList("No suggestions found for 'xyz'"), check(spellCheck, "xyz"));
    }

    private static Intent openTool(int tab, Class<?> screen) {
        MainActivity main = AppTestSupport.launchMain().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
        AppTestSupport.idle();
        main.findViewById(tab).performClick();
        return AppTestSupport.started(main, screen);
    }

    /** The result line, then the listed words, after checking the typed text. */
    private static List<String> check(SpellCheckActivity spellCheck, String typed) {
        ((EditText) spellCheck.findViewById(R.id.word_to_check_edit_text)).setText(typed);
        spellCheck.findViewById(R.id.check_button).performClick();
        List<String> shown = new ArrayList<>();
        shown.add(((TextView) spellCheck.findViewById(R.id.spell_check_result)).getText().toString());
        ListAdapter words = ((ListView) spellCheck.findViewById(R.id.suggestions_view)).getAdapter();
        // The adapter may be null when no suggestions were set, in which case only the result line
        // is returned.
        for (int i = 0; words != null && i < words.getCount(); i++) {
            shown.add(words.getItem(i).toString());
        }
        return shown;
    }
}
