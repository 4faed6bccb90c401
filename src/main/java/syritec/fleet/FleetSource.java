/*
 * Parses a fleet program and prints it back out. It keeps its own error count, separate from the
 * caller's, through a handler that both counts and forwards each message; the lexer and the parser
 * report into that handler. The destination must be an io.Output. The header comments and the
 * program are written only when nothing counted as an error, and the output is closed in every
 * case.
 */
package syritec.fleet;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Map;

import syritec.Destination;
import syritec.Source;
import syritec.config.Config;
import syritec.error.DefaultMessage;
import syritec.error.Handler;
import syritec.error.Location;
import syritec.error.LogErrorStat;
import syritec.error.Logger;
import syritec.error.Message;
import syritec.error.UnresolvedMessageClass;
import syritec.io.Output;
import syritec.io.Resource;
import syritec.io.ResourceGroup;
import syritec.util.Pair;

/**
 * The fleet command: reads the "inputfile" with its includes and, when that logged no error,
 * writes a comment line with "desc", one with "author" and the program in the canonical syntax
 * into its {@link Output}.
 */
public class FleetSource implements Source {
	public boolean start(Config _config, Map<String, Pair<Location, Object>> arguments, final Logger logger, boolean debug, ResourceGroup inputGroup, Destination destination) {
		final LogErrorStat stat = new LogErrorStat();
		// Each message is counted here before it is forwarded, so the result reflects only what
		// this run logged.
		Handler handler = new Handler() {
			public void log(Message message) { stat.log(message); logger.log(message); }
			public void log(Collection<? extends Message> messages) { stat.log(messages); logger.log(messages); }
		};
		Pair<Location, Object> input = arguments.get("inputfile");
		// The inputfile option must be present and hold a Resource.
		Resource resource = (Resource)input.b;
		InputStream stream = resource.getInputStream();
		Namespace namespace = null;
		if(stream == null) handler.log(new DefaultMessage(input.a, new UnresolvedMessageClass("InputNotReadable"), resource));
		else try (stream) {
			lexer scan = new lexer(stream);
			scan.setHandler(handler, resource);
			parser parse = new parser(scan);
			parse.setHandler(handler, resource, inputGroup);
			namespace = (Namespace)parse.parse().value;
		} catch (Exception ex) {
			// Any exception from lexing or parsing becomes a single ParseException message at the
			// input. namespace then stays null, and the counted error stops the write.
			handler.log(new DefaultMessage(resource, new UnresolvedMessageClass("ParseException"), ex));
		}
		// The destination must be an io.Output; any other kind fails this cast.
		Output output = (Output)destination;
		if(!stat.hasError()){
			output.getPrintStream().println("// " + arguments.get("desc").b);
			output.getPrintStream().println("// " + arguments.get("author").b);
			write(namespace, output.getPrintStream());
		}
		// Closed even when nothing was written.
		output.close();
		return !stat.hasError();
	}

	/**
	 * Writes the items in source order, one a line, and the moves of a code bag one a line.
	 */
	static void write(Namespace namespace, PrintStream out) {
		for(Dynamic item : namespace.getItems()){
			// The six descriptor widths are printed in this fixed order.
			if(item instanceof Descriptor d) out.println("descriptor(" + d.getAWidth().getValue() + ", " + d.getCWidth().getValue() + ", " + d.getDestCount().getValue() + ", "
					+ d.getIWidth().getValue() + ", " + d.getMemAWidth().getValue() + ", " + d.getCBOffWidth().getValue() + ");");
			else if(item instanceof Alias a) out.println("alias " + text(a.getDynamicIdentifier()) + " " + a.getAddress().getValue() + ";");
			else {
				// Any item that is neither a descriptor nor an alias is taken to be a code bag.
				CodeBag codeBag = (CodeBag)item;
				out.println((codeBag.isInitial() ? "initial " : "") + "codebag " + codeBag.getStaticNode().getName() + " {");
				for(Move move : codeBag.getMoves()){
					StringBuilder line = new StringBuilder("\tmove ");
					// A constant count prints as [n], any other count as [], and no count prints
					// nothing.
					if(move.getCount() instanceof Expression_ConstantInt count) line.append("[").append(count.getValue()).append("] ");
					else if(move.getCount() != null) line.append("[] ");
					line.append(text(move.getSource())).append(" -> ");
					for(Expression part : move.getDestinations()) line.append(text(part)).append(", ");
					// Cuts the trailing comma and space, so a move with count 2, source x and
					// destinations a and b prints as tab move [2] x -> a, b;. At least one
					// destination is expected, since the last two characters are cut in every
					// case.
					out.println(line.substring(0, line.length() - 2) + ";");
				}
				out.println("};");
			}
		}
	}

	private static String text(Expression expression) {
		// Constants are wrapped in parentheses, e.g. 5 prints as (5) and true as (true). Anything
		// not matched here, such as a token constant, prints as (token).
		if(expression instanceof Expression_DynamicIdentifier identifier) return identifier.getDynamicIdentifier().simpleString(".", false);
		if(expression instanceof Expression_ConstantInt constant) return "(" + constant.getValue() + ")";
		if(expression instanceof Expression_ConstantBoolean constant) return "(" + constant.getValue() + ")";
		if(expression instanceof Expression_CodeBagReference reference) return "(" + reference.getTarget() + ")";
		return "(token)";
	}
}
