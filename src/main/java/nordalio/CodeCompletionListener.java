package nordalio;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * JTextArea 컨트롤에 코드 완성(Code Completion) 기능을 제공하기 위해 사용하는 클래스이다.
 * 먼저 JTextArea 컨트롤이 생성될 때 함께 생성한 후, CodeCompletionListener 추상 클래스를 구현한 후
 * JTextArea.getDocument().addDocumentListener(completionListener)
 * 메소드를 호출해 JTextArea 컨트롤의 글자 수 변경 이벤트에 끼어들도록 한다.
 * 
 */
public abstract class CodeCompletionListener implements DocumentListener {
	/**
	 * Names without a leading slash are resolved by getResourceAsStream relative to this class's
	 * package.
	 */
	private static final String ENGLISH_WORDS_FILE_NAME = "EnglishWords.txt";
	private static final String HANGUL_WORDS_FILE_NAME = "HangulWords.txt";
	private static final String INTEGRATED_WORDS_FILE_NAME = "IntegratedWords.txt";
	private static final String COMMIT_ACTION = "commit";
	
	/**
	 * 코드 완성 모드를 나타내는 열거형이다.
	 * 코드 완성 모드일 때는 자동 완성된 영역이 선택된 상태로 둬서 사용자가 언제든 키보드 입력으로
	 * 자동 완성된 키워드를 삭제할 수 있어야 한다.
	 */
	private enum Mode {
		/**
		 * 일반 글자 입력 모드를 나타낸다.
		 */
		INSERT,
		/**
		 * 코드 완성 모드를 나타낸다.
		 */
		COMPLETION
	};
	
	// 현재의 작업 모드
	private Mode mode = Mode.INSERT;
	// 완성을 위한 단어 목록
	private final List<String> words;
	// 완성을 위한 대상 JTextArea 컨트롤
	private final JTextArea textArea;
	
	/**
	 * CodeCompletionListener 클래스의 생성자이다.
	 * @param aTextArea 코드 완성 지원을 구현할 JTextArea 컨트롤
	 * @param wordList 영문자 기반의 단어 리스트 - 반드시 알파벳 순으로 정렬되어 있어야 한다.
	 */
	public CodeCompletionListener(JTextArea aTextArea, List<String> wordList) {
		this.textArea = aTextArea;
		// The list is kept by reference and must stay sorted in natural String order, because
		// insertUpdate looks words up with Collections.binarySearch.
		this.words = wordList;
		init();
	}

	// 초기화 메소드
	private void init() {
		InputMap im = textArea.getInputMap();
		ActionMap am = textArea.getActionMap();
		// ENTER now runs CommitAction instead of the default newline action, so CommitAction
		// inserts the newline itself outside completion mode.
		im.put(KeyStroke.getKeyStroke("ENTER"), COMMIT_ACTION);
		am.put(COMMIT_ACTION, new CommitAction());
	}
	
	/**
	 * 이 메소드는 코드 완성이 수행될 때마다 호출된다.
	 * 완성 작업이 시작될 때마다 무언가 수행할 일이 있다면 구현하면 된다.
	 */
	public abstract void action();
	
	//파일에서 단어 목록을 읽어들인다.
	//연속으로 중복된 줄은 한 번만 추가한 뒤 대소문자 구분 없이 정렬한다.
	private void readWords() {
		InputStream inputStream = null;
		BufferedReader br = null;
		
		try {
			inputStream = CodeCompletionListener.class.getResourceAsStream(ENGLISH_WORDS_FILE_NAME);
			br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String line;
			int count = 0;
			String save = null;
			while ((line = br.readLine()) != null) {
				count++;
				if (line.equals(save)) {
					continue;
				}
				save = line;
				words.add(line);
			}
			System.out.println("input count = " + count);
			Collections.sort(words, String.CASE_INSENSITIVE_ORDER);
			System.out.println("words size = " + words.size());
		} catch (FileNotFoundException ex) {
			System.out.println("error: " + ex.getLocalizedMessage());
		} catch (IOException ex) {
			System.out.println("error: " + ex.getLocalizedMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					;
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					;
				}
			}
		}
	}

	/**
	 * JTextArea 컨트롤에 사용자가 글꼴 스타일을 변경하거나 JTextArea 컨트롤의 폰트를 변경할 때마다 
	 * 호출되는 이벤트 처리 메소드이다.
	 */
	@Override
	public void changedUpdate(DocumentEvent event) {
		action();
	}

	/**
	 * JTextArea 컨트롤에 사용자가 글자를 제거할 때마다 호출되는 이벤트 처리 메소드이다.
	 */
	@Override
	public void removeUpdate(DocumentEvent event) {
		// 자동 완성된 영역이 지워지거나 덮어써지면 더 이상 보이지 않으므로 일반 입력 모드로 돌아간다.
		mode = Mode.INSERT;
		action();
	}

	/**
	 * JTextArea 컨트롤에 사용자가 글자를 삽입할 때마다 호출되는 이벤트 처리 메소드이다.
	 * 입력된 글자가 문자(letter)나 밑줄 문자('_')일 때만 코드 완성 기능을 지원한다.
	 * 글자가 두자 이상 이어지는 키워드와 일치하는 단어를 찾아 완성해 준다.
	 */
	@Override
	public void insertUpdate(DocumentEvent event) {
		try {
			// 글자 하나가 입력됐을 때만 등록된 키워드와 비교한다.
			if (event.getLength() != 1) {
				return;
			}
			
			// 현재 입력된 글자의 위치
			int pos = event.getOffset();
			// 코드 완성 비교를 위한 문자열 영역
			String content = "";
			try {
				// The range ends just after the inserted character, so content includes it.
				content = textArea.getText(0, pos + 1);
			} catch (Exception e) {
				System.out.println("get content error: " + e.getLocalizedMessage());
				System.out.println("textArea length = " + textArea.getText().length() + ", pos = " + pos);
			}
			
			int w = pos;
			// 문자나 밑줄이 아닌 경계 문자를 만날 때까지 뒤로 이동한다.
			for (; w >= 0; w--) {
				char ch = content.charAt(w);
				// 밑줄 문자는 단어의 일부로 취급한다.
				if(ch == '_'){
					continue;
				}
				// 문자가 아니면 단어의 경계로 보고 멈춘다.
				if (!Character.isLetter(ch)) {
					break;
				}
			}
			// 단어가 두 글자 이상 이어졌을 때만 코드 완성을 실행한다.
			// 위에서 루프 돌며 w 값을 빼내왔다.
			if (pos- w < 2) {
				return;
			}
			
			// 코드를 완성할 대상이 되는 문자열
			String str = content.substring(w + 1);
			
			// 등록된 단어 리스트에서 대상 키워드를 시작하는 단어를 찾는다.
			// 입력한 단어가 들어갈 위치를 가져옴
			int n = Collections.binarySearch(words, str);
			// For a word that is not in the list, binarySearch returns -(insertion point) - 1. The
			// check -n <= size keeps the insertion point inside the list. An exact match gives n
			// >= 0 and ends completion.
			if (n < 0 && -n <= words.size()) {
				String match = words.get(-n - 1);
				// 리스트상의 단어가 입력한 단어로 시작할 경우
				if (match.startsWith(str)) {
					// 원하는 단어를 잘라내는 작업
						String completion = match.substring(pos - w);
						// The document must not be changed while its listeners are being notified,
						// so the insert is deferred to the event thread.
						SwingUtilities.invokeLater(new CompletionTask(completion, pos + 1));
						return;
				}
			}
			// 적합한 키워드가 등록 단어 목록에 존재하지 않으므로 코드 완성 모드를 해제해 준다.
			mode = Mode.INSERT;
		} finally {
			// action() runs after every insert, including the early returns.
			action();
		}
	}
	
	/**
	 * 코드 완성 작업을 수행하는 작업이다. 
	 */
	private class CompletionTask implements Runnable {
		//완성할 단어, 
		String completion;
		//완성에 사용자가 입력한 단어가 도달하였을 시 완성의 위치
		int position;
		
		/**
		 * CompletionTask 클래스의 생성자이다.
		 * @param completion 완성할 단어
		 * @param position 완성 명령을 삽입할 위치
		 */
		CompletionTask(String completion, int position) {
			this.completion = completion;
			this.position = position;
		}

		/**
		 * JTextArea 컨트롤에 등록된 단어 목록에 따라 키워드를 완성해 사용자에게 보여 준다.
		 * 이 메소드는 SwingUtilities.invokeLater() 메소드를 통해 호출된다.
		 */
		@Override
		public void run() {
			//textArea에 위치(매개변수)에서부터 완성문자열(매개변수)를 인서트한다.
			textArea.insert(completion, position);
			//캐럿 위치 지정 -> 원하는 글자 + 자동완성 글자 부분까지 포함해서 한 번에 선택가능
			textArea.setCaretPosition(position + completion.length());
			//캐럿 이동(포지션 시작위치부터)
			textArea.moveCaretPosition(position);
			//"commit" 발생 -> 사용자 액션을 기다리기 위해 
			//완성업무 더 이상 안함. 이후 사용자 액션으로 처리해야 함.
			mode = Mode.COMPLETION;
		} 
	}
	
	/**
	 * CodeCompletionListener 클래스에서 ENTER 키 이벤트 처리를 위해 사용하는 AbstractAction 상속 클래스이다.
	 *
	 */
	private class CommitAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent ev) {
			// The completed text is still selected, so the selection end is the end of the word.
			if (mode == Mode.COMPLETION) {
				// 현재 입력으로 등록된 키워드와 일치하는 자동 완성된 결과가 보여지고 있을 때
				int pos = textArea.getSelectionEnd();
				// 자동 완성된 키워드 뒤에 공백을 삽입한다.
				textArea.insert(" ", pos);
				// 공백 뒤로 캐럿을 옮겨 선택을 해제한다.
				textArea.setCaretPosition(pos + 1);
				// 코드 완성 모드를 끝내고 일반 입력 모드로 돌아간다.
				mode = Mode.INSERT;
				// INSERT 모드는 일반적으로 단어를 적어나가는 작업모드
			} else {
				// 평상시 일반적인 글자 입력 모드일 때는 행 바꿈 문자(newline)를 삽입해 준다.
				textArea.replaceSelection("\n");
			}
		}
	}
	
	/**
	 * 문자가 한글인지 검사하는 메소드이다.
	 * @param ch 검사할 문자
	 * @return ch가 한글이면 true, 아니면 false
	 */
	public boolean isHangul(char ch) {
		// Only char values are checked. All three ranges lie within the Basic Multilingual Plane.
		return isHangulSyllables(ch) || isHangulJamo(ch) || isHangulCompatibilityJamo(ch); 
	}
	
	/**
	 * 문자가 한글음절인지 검사한다.
	 * @param ch 검사할 문자
	 * @return ch가 한글 음절이면 true, 아니면 false
	 */
	public boolean isHangulSyllables(char ch) {
		return ((ch >= 0xAC00) && (ch <= 0xD7A3));
    }
	
	/**
	 * 문자가 한글 자모(초성, 중성, 종성) 영역에 속하는지 검사한다.
	 * @param ch 검사할 문자
	 * @return ch가 한글초성, 한글중성, 한글종성이면 true, 아니면 false
	 */
	public boolean isHangulJamo(char ch) {
		return ((ch >= 0x1100) && (ch <= 0x1159)) ||
	            ((ch >= 0x1161) && (ch <= 0x11A2)) ||
	            ((ch >= 0x11A8) && (ch <= 0x11F9));
	}
	
	/**
	 * ㄱ, ㅛ, ㅒ 등 호환용 한글 자모인지 검사한다.
	 * @param ch 검사할 문자
	 * @return ch가 호환용 한글자모이면 true, 아니면 false
	 */
	public boolean isHangulCompatibilityJamo(char ch) {
		return ((ch >= 0x3131) && (ch <= 0x318E));
	}
}
