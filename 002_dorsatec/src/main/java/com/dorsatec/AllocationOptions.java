/*
 * Carries optional settings for one allocation call, set either through bean setters or through
 * chained methods that return this. The parties and allocations lists start empty and are returned
 * directly by their getters, so callers can add to them and the object can also serve as an output
 * holder. NULL is one shared instance. The fluent methods change the object they are called on, so
 * anything applied to NULL is seen by every other user of it.
 */
package com.dorsatec;

import com.dorsatec.data.document.DocumentAllocation;
import com.dorsatec.data.party.DistributionMethod;
import com.dorsatec.data.party.Group;
import com.dorsatec.data.party.Party;
import com.dorsatec.data.party.RoutePosition;
import com.dorsatec.data.party.User;
import com.dorsatec.kernel.TimeDuration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Set of additional options that can be provided when allocating an item
 * 
 * 
 */
public class AllocationOptions implements Cloneable {

	/** Shared instance for when no options are specified **/
	public static final AllocationOptions NULL = new AllocationOptions();

	/**
	 * This controls whether to fire events when allocating.
	 */
	private boolean fireEvent = true;

	/**
	 * The read flag. It stays null unless set manually
	 */
	private Boolean read;

	/**
	 * Original user for allocation
	 */
	private User from;

	/** Start date **/
	private Date start;

	/** Instruction **/
	private String instruction;

	/** Timeout **/
	private TimeDuration timeout;

	/** Timeout action **/
	private String timeoutAction;

	/** Distribution method **/
	private DistributionMethod distribution;

	/** Group **/
	private Group group;

	/** Route position **/
	private RoutePosition position;

	/** User that originally created the route **/
	private User routeCreatedBy;

	/** List of the parties the allocations went to **/
	private List<Party> parties = new ArrayList<>();

	/** List of the allocation records that were created **/
	private List<DocumentAllocation> allocations = new ArrayList<>();

	/**
	 * Returns a Boolean, so null means the flag was never set, unlike fireEvent, which defaults to
	 * true.
	 */
	public Boolean isRead() {
		return read;
	}

	/**
	 * Takes a primitive, so unlike read(Boolean) it cannot reset the flag back to null.
	 */
	public void setRead(boolean read) {
		this.read = read;
	}

	public User getFrom() {
		return from;
	}

	public void setFrom(User from) {
		this.from = from;
	}

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public TimeDuration getTimeout() {
		return timeout;
	}

	public void setTimeout(TimeDuration timeout) {
		this.timeout = timeout;
	}

	public String getTimeoutAction() {
		return timeoutAction;
	}

	public void setTimeoutAction(String timeoutAction) {
		this.timeoutAction = timeoutAction;
	}

	public RoutePosition getPosition() {
		return position;
	}

	public void setPosition(RoutePosition position) {
		this.position = position;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public User getRouteCreatedBy() {
		return routeCreatedBy;
	}

	public void setRouteCreatedBy(User routeCreatedBy) {
		this.routeCreatedBy = routeCreatedBy;
	}

	public DistributionMethod getDistribution() {
		return distribution;
	}

	public void setDistribution(DistributionMethod distribution) {
		this.distribution = distribution;
	}

	/**
	 * The live list is returned, not a copy, so additions by callers show up in this object.
	 */
	public List<DocumentAllocation> getAllocations() {
		return allocations;
	}

	public List<Party> getParties() {
		return parties;
	}

	public boolean isFireEvent() {
		return this.fireEvent;
	}

	/**
	 * Passing false turns off event firing for allocations made with these options; the default is
	 * true.
	 */
	public AllocationOptions fireEvent(boolean fire) {
		this.fireEvent = fire;
		return this;
	}

	@Override
	public AllocationOptions clone() {
		try {
			// Object.clone copies fields shallowly, so the clone shares the parties and
			// allocations lists and the same user, group and date objects.
			return (AllocationOptions) super.clone();
		} catch (CloneNotSupportedException e) {
			// This branch is unreachable because the class implements Cloneable; wrapping in Error
			// keeps the method free of checked exceptions.
			throw new Error(e);
		}
	}

	/**
	 * Accepts null, which clears the read flag back to unset.
	 */
	public AllocationOptions read(Boolean read) {
		this.read = read;
		return this;
	}

	public AllocationOptions from(User from) {
		this.from = from;
		return this;
	}
	
	public AllocationOptions start(Date start) {
		this.start = start;
		return this;		
	}

	public AllocationOptions instruction(String instruction) {
		this.instruction = instruction;
		return this;
	}

	public AllocationOptions timeout(TimeDuration timeout) {
		this.timeout = timeout;
		return this;
	}

	public AllocationOptions timeoutAction(String timeoutAction) {
		this.timeoutAction = timeoutAction;
		return this;
	}

	/**
	 * Goes through setDistribution, while the other fluent methods assign their fields directly.
	 */
	public AllocationOptions distribution(DistributionMethod distributionMethod) {
		this.setDistribution(distributionMethod);
		return this;
	}

	public AllocationOptions group(Group group) {
		this.group = group;
		return this;
	}

}
