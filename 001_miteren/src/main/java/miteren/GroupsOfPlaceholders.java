package miteren;

/**
 * The one flag Clock.isTickable2 reads, in the assertion-status idiom its name carries.
 */
final class GroupsOfPlaceholders {
	static final boolean assertionsDisabled = !GroupsOfPlaceholders.class.desiredAssertionStatus();
}
