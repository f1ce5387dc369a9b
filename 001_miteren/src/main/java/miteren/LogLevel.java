package miteren;

public enum LogLevel {
	ERROR,
	WARN,
	INFO,
	DEBUG,
	TRACE
}
