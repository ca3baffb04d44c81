/*
 * JUnit tests that drive a real JTextArea on the event thread with a CodeCompletionListener and
 * the bundled word list attached. Keys are typed one at a time and ENTER is fired through the text
 * area's own key bindings. Each test then checks the resulting text and selection. The tests pin
 * down that two typed letters complete to the first matching list word with the added tail
 * selected, and that Enter either accepts that completion with a space or inserts a newline. They
 * also check isHangul on syllables, jamo and compatibility jamo.
 */
package nordalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CodeCompletionListener와 MakeWordList를 호출하는 프로그램처럼 연결해 검사한다.
 */
public class CodeCompletionListenerTest {
	// make()는 하나의 정적 리스트에 덧붙이므로 한 번만 호출한다.
	private static List<String> words;

	private JTextArea textArea;
	private CodeCompletionListener listener;
	/**
	 * Counts action() calls, so a test can see that the listener reported a change.
	 */
	private int actions;

	@BeforeClass
	public static void readWords() {
		words = MakeWordList.make();
	}

	@Before
	public void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			textArea = new JTextArea();
			listener = new CodeCompletionListener(textArea, words) {
				@Override
				public void action() {
					actions++;
				}
			};
			textArea.getDocument().addDocumentListener(listener);
		});
	}

	// 글자를 하나씩 이벤트 스레드에서 입력하고, 예약된 완성 작업이 끝날 때까지 기다린다.
	private void type(String keys) throws Exception {
		for (char key : keys.toCharArray()) {
			SwingUtilities.invokeAndWait(() -> textArea.replaceSelection(String.valueOf(key)));
		}
		// The event queue runs tasks in posting order, so this empty task returns only after
		// anything queued during the last keystroke has run.
		SwingUtilities.invokeAndWait(() -> { });
	}

	// 텍스트 영역의 입력 맵에 등록된 ENTER 동작을 실행한다.
	private void pressEnter() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Object name = textArea.getInputMap().get(KeyStroke.getKeyStroke("ENTER"));
			// Going through the input and action maps runs whatever is bound to ENTER at that
			// moment, as a real keypress would.
			textArea.getActionMap().get(name).actionPerformed(null);
		});
	}

	private void assertText(String text, int selectionStart) {
		assertEquals(text, textArea.getText());
		assertEquals(selectionStart, textArea.getSelectionStart());
		// Every expected state either has a selection running to the end or has the caret at the
		// end, so the selection end is always the text length.
		assertEquals(text.length(), textArea.getSelectionEnd());
	}

	@Test
	public void makeReturnsBundledWordsInNaturalOrder() {
		assertTrue(words.contains("the"));
		assertTrue(words.contains("yellow"));
		List<String> sorted = new ArrayList<>(words);
		Collections.sort(sorted);
		// Sorting a copy and comparing it with the original checks that the list is already in
		// natural order.
		assertEquals(sorted, words);
	}

	@Test
	public void twoLettersCompleteTheFirstListWordAndSelectTheRest() throws Exception {
		type("th");
		assertText("than", 2);
		assertTrue(actions > 0);
	}

	@Test
	public void oneLetterOrAWholeListWordGetsNoCompletion() throws Exception {
		type("t");
		assertText("t", 1);
		type(" the");
		// "the" is itself a list word, so it stays unselected and the caret stays at 5.
		assertText("t the", 5);
	}

	@Test
	public void enterAcceptsTheShownCompletionWithASpace() throws Exception {
		type("wh");
		assertText("what", 2);
		pressEnter();
		assertText("what ", 5);
	}

	@Test
	public void enterWithNoCompletionShownInsertsANewline() throws Exception {
		type("go");
		pressEnter();
		assertText("go\n", 3);
	}

	@Test
	public void enterInsertsANewlineOnceTheCompletionIsGone() throws Exception {
		// 완성된 부분을 지운 뒤
		type("wh");
		SwingUtilities.invokeAndWait(() -> textArea.replaceSelection(""));
		pressEnter();
		assertText("wh\n", 3);
		// 완성된 부분을 공백으로 덮어쓴 뒤
		type("th ");
		pressEnter();
		assertText("wh\nth \n", 7);
		// 완성된 단어 뒤에 이어 써서 목록에 없는 단어가 된 뒤
		type("th");
		// "wh\nth \nthan" has 11 characters, so this moves the caret to the end and drops the
		// selected "an", and the "x" is appended to make "thanx".
		SwingUtilities.invokeAndWait(() -> textArea.setCaretPosition(11));
		type("x");
		pressEnter();
		assertText("wh\nth \nthanx\n", 13);
	}

	@Test
	public void hangulChecks() {
		assertTrue(listener.isHangul('한'));
		assertTrue(listener.isHangul('\u1100'));
		assertTrue(listener.isHangul('ㄱ'));
		assertFalse(listener.isHangul('a'));
	}
}
