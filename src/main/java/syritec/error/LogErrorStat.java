/*
 * Counts logged messages per severity in four atomic counters, one each for Info, Warning, Error
 * and Fatal, and answers queries over those counts. Both log methods only add to the counters and
 * nothing here resets them, so every query reflects all messages logged since construction.
 */
package syritec.error;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

public class LogErrorStat implements Handler {
	private AtomicInteger info = new AtomicInteger(0), warn = new AtomicInteger(0), error = new AtomicInteger(0), fatal = new AtomicInteger(0);

	@Override
	public void log(Message message) {
		switch(message.getSeverity()){
		case Info:
			info.incrementAndGet();
			break;
		case Warning:
			warn.incrementAndGet();
			break;
		case Error:
			error.incrementAndGet();
			break;
		case Fatal:
			fatal.incrementAndGet();
			break;
		}
	}

	@Override
	public void log(Collection<? extends Message> messages) {
		// Tallies the batch in locals first so each counter gets a single atomic add; another
		// thread may briefly see some counters updated before the others.
		int _info = 0, _warn = 0, _error = 0, _fatal = 0;
		for(Message m : messages) switch(m.getSeverity()){
			case Info:
				_info++;
				break;
			case Warning:
				_warn++;
				break;
			case Error:
				_error++;
				break;
			case Fatal:
				_fatal++;
				break;
		}
		fatal.addAndGet(_fatal);
		error.addAndGet(_error);
		warn.addAndGet(_warn);
		info.addAndGet(_info);
	}

	public boolean hasError(){
		return error.get() > 0 || fatal.get() > 0;
	}

	public int getCount(MessageClass.Severity severity){
		switch(severity){
		case Info:
			return info.get();
		case Warning:
			return warn.get();
		case Error:
			return error.get();
		case Fatal:
			return fatal.get();
		default:
			return 0;
		}
	}

	/**
	 * Example: with 1 fatal, 2 errors, 0 warnings and 5 infos, Error yields 2 + 0 + 5 = 7 and
	 * Fatal yields 8.
	 */
	public int getCountInclusive(MessageClass.Severity severity){
		int retVal = 0;
		// Falls through: counts the given severity and every less severe one.
		switch(severity){
		case Fatal:
			retVal += fatal.get();
		case Error:
			retVal += error.get();
		case Warning:
			retVal += warn.get();
		case Info:
			retVal += info.get();
		}
		return retVal;
	}

	public MessageClass.Severity getMaxSeverity(){
		if(fatal.get() > 0) return MessageClass.Severity.Fatal;
		if(error.get() > 0) return MessageClass.Severity.Error;
		if(warn.get() > 0) return MessageClass.Severity.Warning;
		if(info.get() > 0) return MessageClass.Severity.Info;
		// Returned when all four counters are zero.
		return null;
	}
}
