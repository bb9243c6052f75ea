package jalbeTia.mc.MCT;

public class Hangul {
	/**
	 * cho and jung use -1 for empty, while jong uses 0, which is also the final number meaning "no
	 * final".
	 */
	int cho, jung=-1, jong;
	public Hangul() { cho=-1; jong=0; }
	
	// 영문 자판 글자를 한글 자모로 변환. 해당 없으면 공백 반환
	char toJamo(char c) {
		switch (c) {
		case 'r': return 'ㄱ';
		case 'R': return 'ㄲ';
		case 's': return 'ㄴ';
		case 'e': return 'ㄷ';
		case 'E': return 'ㄸ';
		case 'f': return 'ㄹ';
		case 'a': return 'ㅁ';
		case 'q': return 'ㅂ';
		case 'Q': return 'ㅃ';
		case 't': return 'ㅅ';
		case 'T': return 'ㅆ';
		case 'd': return 'ㅇ';
		case 'w': return 'ㅈ';
		case 'W': return 'ㅉ';
		case 'c': return 'ㅊ';
		case 'z': return 'ㅋ';
		case 'x': return 'ㅌ';
		case 'v': return 'ㅍ';
		case 'g': return 'ㅎ';
		case 'k': return 'ㅏ';
		case 'o': return 'ㅐ';
		case 'i': return 'ㅑ';
		case 'O': return 'ㅒ';
		case 'j': return 'ㅓ';
		case 'p': return 'ㅔ';
		case 'u': return 'ㅕ';
		case 'P': return 'ㅖ';
		case 'h': return 'ㅗ';
		case 'y': return 'ㅛ';
		case 'n': return 'ㅜ';
		case 'b': return 'ㅠ';
		case 'm': return 'ㅡ';
		case 'l': return 'ㅣ';
		default: return ' ';
		}
	}
	
	// 종성을 남길 종성과 다음 글자의 초성으로 쪼갬
	int splitJong() {
		int temp;
		switch (jong) {
		// Single finals move whole to the next syllable; the compound cases below keep their first
		// part, e.g. 9 keeps ㄹ (8) and passes ㄱ on.
		case 1: case 2: case 4: case 7: case 8: case 16: case 17: case 19: case 20: case 21:
		case 22: case 23: case 24: case 25: case 26: case 27:
			temp=jong; jong=0;
			return toInitial("_ㄱㄲ_ㄴ_-ㄷㄹ_-_-_-_ㅁㅂ_ㅅㅆㅇㅈㅊㅋㅌㅍㅎ".charAt(temp));
		case 3: jong=1; return toInitial('ㅅ');
		case 5: jong=4; return toInitial('ㅈ');
		case 6: jong=4; return toInitial('ㅎ');
		case 9: jong=8; return toInitial('ㄱ');
		case 10: jong=8; return toInitial('ㅁ');
		case 11: jong=8; return toInitial('ㅂ');
		case 12: jong=8; return toInitial('ㅅ');
		case 13: jong=8; return toInitial('ㅌ');
		case 14: jong=8; return toInitial('ㅍ');
		case 15: jong=8; return toInitial('ㅎ');
		case 18: jong=17; return toInitial('ㅅ');
		default: return -1;
		}
	}
	
	// 자모의 초성번호를 반환 (ㄱㄴㄷ 등). 불가능하면 -1 반환
	int toInitial(char c) {
		return "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ".indexOf(c);
	}
	
	// 종성 변환을 구함. 불가능하면 -1 반환
	int getJaTrans(int ori, char c) {
			// The string is indexed by final number, and '_' and '-' fill the slots of compound
			// finals so each single consonant lands on its own number. ㄸ, ㅃ and ㅉ are absent, so
			// they give -1 and cannot be finals.
			if (ori==0) return "_ㄱㄲ_ㄴ_-ㄷㄹ_-_-_-_ㅁㅂ_ㅅㅆㅇㅈㅊㅋㅌㅍㅎ".indexOf(c); else
			if (ori==1) return c=='ㅅ'? 3: -1; else
			if (ori==4) return c=='ㅈ'? 5: c=='ㅎ'? 6: -1; else
			if (ori==8) return c=='ㄱ'? 9: c=='ㅁ'? 10: c=='ㅂ'? 11: c=='ㅅ'? 12:
							 c=='ㅌ'? 13: c=='ㅍ'? 14: c=='ㅎ'? 15: -1;
			if (ori==17) return c=='ㅅ'? 18: -1;
		return -1;
	}
	
	// 중성 변환을 구함. 불가능하면 -1 반환
	int getMoTrans(int ori, char c) {
		// ㅏ is U+314F, so c-0x314f is the medial number, from 0 for ㅏ to 20 for ㅣ.
		if (ori==-1) return c-0x314f; else
		if (ori==8) return c=='ㅏ'? 9: c=='ㅐ'? 10: c=='ㅣ'? 11: -1;else
		if (ori==13) return c=='ㅓ'? 14: c=='ㅔ'? 15: c=='ㅣ'? 16: -1;else
		if (ori==18) return c=='ㅣ'? 19: -1;
		return -1;
	}
	
	// 한글을 입력. 실패하면 false를 반환함. 
	public boolean append(char c) {
		c = toJamo(c);
		if (c==' ') return false;
		if ('ㄱ'<=c&&c<='ㅎ') {
			// 자음 처리
			if (cho!=-1 && jung!=-1) {
				// 초성도 있고 중성도 있을 때: 종성으로 시도
				int tempJong = getJaTrans(jong, c);
				if (tempJong==-1) return false;
				else jong = tempJong;
				return true;
			} else if (cho==-1 && jung==-1) {
				// 둘 다 없을 때: 초성. 
				cho = toInitial(c);
				if (cho==-1) return false;
				return true;
			}
			// 초성과 중성 중 하나만 있을 때: 실패
			return false;
		} else if ('ㅏ'<=c&&c<='ㅣ') {
			// 모음 처리
			if (jong==0) {
				// This also runs with no initial, so a lone vowel becomes a syllable with cho -1.
				int tempJung = getMoTrans(jung, c);
				if (tempJung==-1) return false;
				else jung = tempJung;
				return true;
			} else {
				// 종성이 이미 추가된 경우: 실패
				return false;
			}
		}
		return false;
	}
	
	// 종성을 쪼개 다음 글자의 초성으로 넘김. (밥+이=바비)
	public Hangul passJong(char c) {
		c = toJamo(c);
		// This mutates the current syllable by taking its final away, so the caller must print it
		// only afterwards.
		if ('ㅏ'<=c&&c<='ㅣ'&&jong>0) {
			int i=splitJong();
			if (i==-1) return null;
			Hangul hangul = new Hangul();
			hangul.cho=i; hangul.jung=c-0x314f;
			return hangul;
		}
		return null;
	}
	
	// 한글의 코드값 반환
	int getCode() {
		if (jung==-1) return "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ".charAt(cho);
		if (cho==-1) return 0x314f+jung;
		// Example: 밥 is cho 7, jung 0, jong 17, so 7*588+0*28+17+0xAC00 = 0xBC25.
		return cho*588+jung*28+jong+0xac00;
	}
	
	// 한글 글자로 반환
	@Override
	public String toString() {
		// This guard is required because getCode would call charAt(-1) on an empty syllable.
		if (cho==-1 && jung==-1) return "";
		return (char)getCode()+"";
	}
	
	// 영문 자판으로 친 문자열을 한글로 변환
	public static String englishToHangul(String s) {
		String msg="";
		Hangul prevHangul = new Hangul();
		for (int i=0; i<s.length(); i++) {
			char c=s.charAt(i);
			if (!prevHangul.append(c)) {
				// 종성을 다음 글자로 넘겨 보기
				Hangul hangul = prevHangul.passJong(c);
				msg+=prevHangul.toString();
				if (hangul==null) {
					// 넘길 수 없음: 새 글자로 시작
					prevHangul = new Hangul();
					if (!prevHangul.append(c)) {
						// Keys with no jamo, such as spaces, digits or unmapped capitals, pass
						// through unchanged and start a fresh syllable.
						msg+=c;
						prevHangul=new Hangul();
					}
				} else {
					prevHangul = hangul;
				}
			}
		}
		msg+=prevHangul.toString();
		return msg;
	}
}
