/*
 * Reads the word resource line by line into a static list, skipping any line equal to the one just
 * before it, and returns that list sorted in natural order.
 */
package nordalio;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 영문자로 이루어진 단어 리스트를 파일로부터 읽어들이는 프로그램이다.
 */
public class MakeWordList {
	private static final String ENGLISH_WORDS_FILE_NAME = "EnglishWords.txt";
	
	// 초기화된 단어 목록 리스트
	private static final List<String> words = new ArrayList<>();
			
	/**
	 * Every call appends to the same static list and returns it, or returns null if reading fails.
	 */
	public static List<String> make() {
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
				// Only back-to-back repeats are dropped: lines a, a, b, a keep a, b, a, which
				// sorting turns into a, a, b.
				if (line.equals(save)) {
					continue;
				}
				save = line;
				words.add(line);
			}
			System.out.println("input count = " + count);
			// Natural, case-sensitive order is needed because the listener's binarySearch compares
			// with that same ordering.
			Collections.sort(words);
			System.out.println("words size = " + words.size());
		    return words;
		} catch (FileNotFoundException ex) {
			System.out.println("error: " + ex.getLocalizedMessage());
			return null;
		} catch (IOException ex) {
			System.out.println("error: " + ex.getLocalizedMessage());
			return null;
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
}
