package com.selbezo.util.monitor;

/**
 * A source of monitor events.
 */
public interface IMotorSourceEvent {

	/**
	 * Declared to throw, so callers must catch or declare Exception.
	 */
	public void addMonitorListener(IMonitorListener listener) throws Exception;

	public void removeMonitorListener(IMonitorListener listener);
}
