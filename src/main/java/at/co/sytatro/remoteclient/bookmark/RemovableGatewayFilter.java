/*
 * Guava predicate over gateway ids that adapts isRemovable for filtering. It reads the gateway
 * store of its BookmarkManager each time it is applied.
 */
package at.co.sytatro.remoteclient.bookmark;

import com.google.common.base.Predicate;

class RemovableGatewayFilter implements Predicate {

	final BookmarkManager owner;

	RemovableGatewayFilter(BookmarkManager owner) {
		this.owner = owner;
	}

	@Override
	public boolean apply(Object gatewayId) {
		return isRemovable((String)gatewayId);
	}

	/**
	 * True only for gateways present in the store and not marked modified. Only these are removed
	 * by cleanupGateways.
	 */
	public boolean isRemovable(String gatewayId) {
		// read runs only once contains is true, so an unknown id returns false without a read.
		return owner.gateways.contains(gatewayId) && !owner.gateways.read(gatewayId).modified;
	}

}
