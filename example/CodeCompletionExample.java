/*
 * Opens a Swing window holding a scrollable text area with a CodeCompletionListener attached, fed
 * by the word list from MakeWordList.make(); its action() callback writes the document's current
 * length into the window title.
 */
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import nordalio.CodeCompletionListener;
import nordalio.MakeWordList;

/**
 * CodeCompletionListener를 JTextArea 컨트롤에 연결해 보여 주는 예제 창이다.
 * 창의 제목에는 현재 글자 수가 표시된다.
 */
public class CodeCompletionExample {
	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			// The title starts as "0" to match the empty document, until the first action() call
			// replaces it.
			JFrame frame = new JFrame("0");
			JTextArea textArea = new JTextArea(20, 60);
			List<String> words = MakeWordList.make();
			CodeCompletionListener listener = new CodeCompletionListener(textArea, words) {
				@Override
				public void action() {
					frame.setTitle(String.valueOf(textArea.getDocument().getLength()));
				}
			};
			textArea.getDocument().addDocumentListener(listener);
			frame.add(new JScrollPane(textArea));
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.pack();
			frame.setVisible(true);
		});
	}
}
