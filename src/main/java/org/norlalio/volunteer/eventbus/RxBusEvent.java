/*
 * Empty base type for events posted on RxBus, so subscribers can match its subclasses.
 */
package org.norlalio.volunteer.eventbus;

public class RxBusEvent 
{
}
