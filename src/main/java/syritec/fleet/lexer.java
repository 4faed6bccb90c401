/*
 * Reads FLEET source one character ahead and turns it into java_cup symbols, skipping whitespace
 * and // comments. The field c always holds the next unread character, and next advances it while
 * counting lines. Characters that start no token are logged through the handler and skipped, so
 * setHandler must be called before such input is lexed.
 */
package syritec.fleet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

import syritec.error.DefaultMessage;
import syritec.error.FileRange;
import syritec.error.Handler;
import syritec.error.UnresolvedMessageClass;
import syritec.io.Resource;

/**
 * Splits FLEET text into the tokens of sym. Each symbol carries its line as left and right.
 */
public class lexer implements Scanner {
	private static final Map<String, Integer> keywords = Map.of("#include", sym.INCLUDE, "initial", sym.INITIAL, "codebag", sym.CODEBAG, "alias", sym.ALIAS, "descriptor", sym.DESCRIPTOR, "move", sym.MOVE, "token", sym.TOKEN, "true", sym.TRUE, "false", sym.FALSE);
	private static final String punctuation = "{}()[],;.";
	/**
	 * Kept in step with punctuation: the symbol for a character sits at the index where indexOf
	 * finds that character, so the two must change together.
	 */
	private static final int[] punctuationSymbols = {sym.LBRACE, sym.RBRACE, sym.LPAREN, sym.RPAREN, sym.LBRACKET, sym.RBRACKET, sym.COMMA, sym.SEMI, sym.DOT};

	private final Reader in;
	private Handler handler;
	private Resource resource;
	// The current character, -1 at the end; a blank stands before the first one.
	private int c = ' ';
	private int line = 1;

	public lexer(InputStream _in){
		in = new BufferedReader(new InputStreamReader(_in, StandardCharsets.UTF_8));
	}

	public void setHandler(Handler _handler, Resource _resource){
		handler = _handler;
		resource = _resource;
	}

	private void next() throws IOException {
		// The counter grows only once the newline itself is consumed, so a newline still counts as
		// part of the line it ends.
		if(c == '\n') line++;
		c = in.read();
	}

	@Override
	public Symbol next_token() throws IOException {
		for(;;){
			while(c >= 0 && Character.isWhitespace(c)) next();
			if(c < 0) return new Symbol(sym.EOF, line, line);
			StringBuilder text = new StringBuilder().append((char)c);
			int index = punctuation.indexOf(c);
			next();
			if(index >= 0) return new Symbol(punctuationSymbols[index], line, line);
			if(text.charAt(0) == '-' && c == '>'){
				next();
				return new Symbol(sym.ARROW, line, line);
			}
			if(text.charAt(0) == '/' && c == '/'){
				while(c >= 0 && c != '\n') next();
				continue;
			}
			if(text.charAt(0) == '"'){
				text.setLength(0);
				// Strings have no escapes: everything up to the next quote, newlines included, is
				// taken as it is, and the closing quote is consumed after the loop.
				for(; c >= 0 && c != '"'; next()) text.append((char)c);
				next();
				return new Symbol(sym.STRING, line, line, text.toString());
			}
			if(text.charAt(0) == '#' || Character.isLetterOrDigit(text.charAt(0)) || text.charAt(0) == '_'){
				for(; c >= 0 && (Character.isLetterOrDigit(c) || c == '_'); next()) text.append((char)c);
				String word = text.toString();
				// A run made only of digits becomes an INTEGER, so "42" gives 42; a run beyond int
				// range makes Integer.valueOf throw NumberFormatException.
				if(word.chars().allMatch(Character::isDigit)) return new Symbol(sym.INTEGER, line, line, Integer.valueOf(word));
				if(keywords.containsKey(word)) return new Symbol(keywords.get(word), line, line);
				// Words that start with '#' but are not "#include", and words that start with a
				// digit but contain letters, such as "2ab", fall through to the error below.
				if(!word.startsWith("#") && !Character.isDigit(word.charAt(0))) return new Symbol(sym.IDENTIFIER, line, line, word);
			}
			// Logs the text read so far and loops for the next token; a lone '-' or '/' also ends
			// up here.
			handler.log(new DefaultMessage(new FileRange(line, line, resource), new UnresolvedMessageClass("LexerBadCharacter"), text));
		}
	}
}
