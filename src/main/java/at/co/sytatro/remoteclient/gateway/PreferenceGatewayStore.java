package at.co.sytatro.remoteclient.gateway;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import at.co.sytatro.remoteclient.model.CredentialsListBuilder;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stores {@link Gateway}s within a {@link SharedPreferences} delegate.
 */
public class PreferenceGatewayStore implements GatewayStore {

	private final SharedPreferences _preference;
	private final Bus _bus;
	
	private ArrayList<Gateway> _gateways;

    @Override
    public Gateway put(Gateway gateway) {
        return addNew(gateway);
    }

    @Override
    public Gateway update(Gateway gateway) {
        return replace(gateway);
    }

    @Override
    public Gateway read(String id) {
        return findById(id);
    }

    public PreferenceGatewayStore(Context context, Bus bus, String name) {
		_bus = bus;
        _preference = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		
		// registers this store as producer of gateway list change events
		_bus.register(this);
        loadAll();
	}
	
    // -- Public Methods --

    /**
     * Adds a new {@link Gateway}, generating and setting the gateway's internal id.
     *
     * @param gateway The gateway to store
     *
     * @return a new {@link Gateway} instance with the same attributes as the supplied instance, but
     *      a newly generated id.
     */
    public Gateway addNew(Gateway gateway) {
        // The gateway's values are written before its id joins "gateways.ids", so the id list
        // never names a gateway whose values are absent.
        String id = generateId();
        Gateway stored = gateway.toBuilder().setId(id).build();
        persist(stored);

        _gateways.add(stored);

        saveAndNotify();

        return stored;
    }

    @Override
    public Gateway merge(Gateway gateway) {
        // The first gateway in list order whose host, port and current-credentials rule match
        // wins. Later matches are left unchanged.
        List<Gateway> gateways = getAll();
        for (Gateway existing : gateways) {
            if (!existing.host.equals(gateway.host) || existing.port != gateway.port) {
                continue;
            }

            // host + port match is considered enough if neither has current credentials
            if (existing.credentials.getCurrent() == null && gateway.credentials.getCurrent() == null) {
                CredentialsListBuilder credUpdater = existing.credentials.toBuilder();
                // The supplied gateway's credentials are appended to the existing list. The label,
                // id and modified flag of the existing gateway are kept.
                credUpdater.addAll( gateway.credentials.getItems() );
                Gateway modified = existing.toBuilder().setCredentials(credUpdater.build()).build();
                replace(modified);
                return modified;
            }

            // host + port + matching current credentials
            if (existing.credentials.getCurrent() != null && gateway.credentials.getCurrent() != null
                      && existing.credentials.getCurrent().isSameAs(gateway.credentials.getCurrent())) {
                CredentialsListBuilder credUpdater = existing.credentials.toBuilder();
                credUpdater.addAll( gateway.credentials.getItems() );
                Gateway modified = existing.toBuilder().setCredentials(credUpdater.build()).build();
                replace(modified);
                return modified;
            }
        }
        return addNew(gateway);
    }

    /**
     * Overwrites the {@link Gateway} with the same id, i.e. {@link Gateway#id}.
     *
     * @param gateway a gateway to be replaced
     *
     * @throws IllegalArgumentException if the supplied gateway is unmanaged, i.e. has no external
     *      identifier, or an external identifier which is not yet known
     *
     * @return the same gateway - just for convenience,
     *
     */
    public Gateway replace(Gateway gateway) {
        // Only gateways that already carry an id (from addNew or loadAll) can be replaced.
        if (TextUtils.isEmpty(gateway.id)) {
            throw new IllegalArgumentException("Unmanaged gateway");
        }

        for (int i=0; i<_gateways.size(); ++i) {
            if (_gateways.get(i).id.equals(gateway.id)) {
                // delete the stored values of the previous gateway
                _gateways.get(i).delete(_preference, collectionPath(_gateways.get(i).id));

                // then store the values of the new gateway
                persist(gateway);

                // The id and the position are unchanged, so "gateways.ids" does not need to be
                // rewritten.
                _gateways.set(i, gateway);
                return gateway;
            }
        }

        throw new IllegalArgumentException("Unknown Gateway id: " + gateway.id);
    }

    /**
     * Gets a list with all saved {@link Gateway} instances in an unmodifiable list.
     */
    @Override
    public List<Gateway> getAll() {
        return Collections.unmodifiableList(_gateways);
    }

    /**
     * Retrieves a Gateway for the given {@link Gateway#id}.
     *
     * @throws IllegalArgumentException if no Gateway with the specified identifier exists.
     */
    public Gateway findById(String id) {
        for (Gateway gateway : _gateways) {
            if (gateway.id.equals(id)) {
                return gateway;
            }
        }

        throw new IllegalArgumentException("Unknown Gateway id: " + id);
    }

    /**
     * Checks if a Gateway with the supplied identifier exists.
     */
    @Override
    public boolean contains(String id) {
        boolean contains = false;
        for (int i=0; i<_gateways.size(); ++i) {
            if (_gateways.get(i).id.equals(id)) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    /**
     * Deletes a Gateway by its identifier.
     */
    @Override
    public void remove(String id) {
        for (int i=0; i<_gateways.size(); ++i) {
            Gateway gateway = _gateways.get(i);
            if (gateway.id.equals(id)) {
                removeGateway(gateway);
                return;
            }
        }

        // Unknown ids throw, so removeAll stops at the first unknown id. Removals made before that
        // point are already committed.
        throw new IllegalArgumentException("Unknown Gateway id: " + id);
    }

    public void removeGateway(Gateway toDel) {
        _gateways.remove(toDel);
        toDel.delete(_preference, collectionPath(toDel.id));

        // This rewrites the id list and notifies once for every removed gateway.
        saveAndNotify();
    }

    /**
     * Deletes Gateways by their identifier.
     */
    @Override
    public void removeAll(List identifierToDel) {
        for (int i=0; i<identifierToDel.size(); ++i) {
            String identifier = (String)identifierToDel.get(i);
            remove(identifier);
        }
    }

    /**
     * Duplicates all gateways in the list with the specified ids by giving them a new label,
     * ID and inserting them just after the original.
     */
    @Override
    public void duplicateByIds(List identifierToDuplicate) {
        // Holds the display names present before duplication, and each name generated in this
        // call.
        Set newGatewayNames = Sets.newLinkedHashSet();

        for (int i=0; i<_gateways.size(); ++i) {
            newGatewayNames.add( _gateways.get(i).displayName() );
        }

        for (int i=0; i<identifierToDuplicate.size(); ++i) {
            String identifier = (String)identifierToDuplicate.get(i);

            int duplIndex = -1;
            Gateway duplicate = null;
            for (int j=0; j<_gateways.size(); ++j) {
                if (_gateways.get(j).id.equals(identifier)) {
                    duplIndex = j;
                    duplicate = _gateways.get(duplIndex);
                    break;
                }
            }

            // Unknown ids are skipped silently. An id listed twice is duplicated twice.
            if (duplicate != null) {
                String id = generateId();
                Gateway stored = duplicate.toBuilder()
                                          .setId(id)
                                          .setLabel(uniqueName(duplicate.displayName(), newGatewayNames))
                                          .build();
                persist(stored);
                newGatewayNames.add(stored.displayName());
                // Inserting the copy right after the original shifts later gateways by one.
                // Lookups by id are unaffected.
                _gateways.add(duplIndex+1, stored);
            }
        }

        // This runs once, even if nothing was duplicated.
        saveAndNotify();
    }

    // -- Helper Methods --

    private String generateId() {
        String id;

        // A new random UUID is drawn until it differs from every stored id. The UUID contains no
        // whitespace, which the space-separated id list relies on.
        do {
            id = UUID.randomUUID().toString();
            boolean isTaken = false;

            for (int j=0; j<_gateways.size(); ++j) {
                isTaken = isTaken || (_gateways.get(j).id.equals(id));
            }

            if (!isTaken) {
                break;
            }
        } while (true);

        return id;
    }

    /**
     * Takes a supplied name, finds a suitable extension name, and makes sure this is unique in the
     * set.
     */
    private String uniqueName(String optName, Set newGatewayNames) {
        String name = optName.trim();

        // drop any previous auto-postfix
        Pattern postfixPattern = Pattern.compile("(.*)\\((\\d+)\\)$");
        Matcher m = postfixPattern.matcher(name);

        int n = 1;
        if (m.find()) {
            name = m.group(1).trim();
            n = Integer.parseInt( m.group(2) );
        }

        String candidate;
        do {
            // Counting starts at n + 1. "Office" gives "Office (2)", and "Office (2)" gives
            // "Office (3)". If that name is already taken, counting continues upward.
            candidate = name + " (" + (++n) + ")";

            if (!newGatewayNames.contains(candidate)) {
                break;
            }
        } while (true);

        return candidate;
    }

    private String collectionPath(String id) {
        // The trailing dot lets Gateway append plain key names, for example
        // "gateways.collection.<id>.host".
        return "gateways.collection."+id+".";
    }

    private Gateway load(String id) {
        return new Gateway( _preference, collectionPath(id) );
    }

    private void loadAll() {
        _gateways = Lists.newArrayList();

        // An empty or missing id list gives an empty store. The Scanner splits the ids on
        // whitespace.
        Scanner gatewayList = new Scanner(_preference.getString("gateways.ids", ""));
        while (gatewayList.hasNext()) {
            String gateId = gatewayList.next();
            _gateways.add( load(gateId) );
        }
    }

    private void persist(Gateway gateway) {
        gateway.save( _preference, collectionPath(gateway.id) );
    }

    private void saveAndNotify() {
        StringBuilder gatewaysList = new StringBuilder();
        boolean first = true;
        for (Gateway gateway : _gateways) {
            if (first) {
                first = false;
            } else {
                gatewaysList.append(' ');
            }
            gatewaysList.append(gateway.id);
        }

        // Ids are joined with single spaces, for example "a b c", in the order loadAll restores
        // them.
        _preference.edit().putString("gateways.ids", gatewaysList.toString()).commit();

        _bus.post( produceGatewayListChangedEvent() );
    }

	@Produce public GatewayListChangedEvent produceGatewayListChangedEvent() {
		return new GatewayListChangedEvent();
	}
}
