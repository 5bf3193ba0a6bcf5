package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.VLANDao;
import com.obroren.dm.cee.dao.VLANDaoImpl;
import com.obroren.transport.ValueMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * VLAN Factory class used for querying all vlans or a particular vlan.
 */
public class VLANFactory {
    /**
     * @return the single instance
     */
    public static VLANFactory getInstance() {
        // Lazy and unsynchronized, so concurrent first calls can build more than one DAO.
        if (instance == null) {
            instance = new VLANFactory();
        }
        return (instance);
    }

    private VLANFactory() {
        super();
        dao = VLANDaoImpl.getVLANDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                .getSessionUrl()));
    }

    private final VLANDao dao;
    private static VLANFactory instance;

    /**
     * Create a new {@link VLAN} with the given {@link DTO} as attribute list.
     * 
     * @param dto
     *            the DTO with a list of its attributes
     * @return {@link VLAN}, or null for VLAN 4093 or a null DTO
     */

    public VLAN createVLAN(DTO dto) {

        // Stays null if the DTO is null or parsing fails before the VLAN is created.
        VLAN vlan = null;
        try {
            if (dto == null) {
                throw new IllegalArgumentException("null dto");
            }
            int vlanID = dto.getProperty("VlanID").getIntValue();
            // VLAN 4093 is always left out of the results.
            if (4093 == vlanID) {
                return null;
            }
            vlan = new VLANImpl();
            vlan.setVlanID(vlanID);
            vlan.setAdminStatus(dto.getProperty("AdminStatus").getBooleanValue());
            vlan.setFCOEEnabled(dto.getProperty("IsFCoEEnabled").getBooleanValue());
            vlan.setVLANName((String) dto.getProperty("VlanName").getValue());
            vlan.setPrimaryIPAddress((String) dto.getProperty("PrimaryIP").getValue());
            // Sets the name a second time from the same property; the result is the same.
            vlan.setVLANName((String) dto.getProperty("VlanName").getValue());
            vlan.setProtocolState(dto.getProperty("ProtocolState").getBooleanValue());

            Iterator itr = dto.getProperty("SecondaryIPs").getValues().iterator();
            ArrayList<String> arraylist = new ArrayList<String>();
            String n = "";
            while (itr.hasNext()) {
                // itr.next().toString() throws on a null element instead of returning null, so the
                // null check below never filters anything.
                n = itr.next().toString();
                if (n != null) {
                    arraylist.add(n);
                }
            }

            vlan.setSecondaryIPAddresses(arraylist);

            Iterator memberItr = dto.getProperty("VlanMember").getValues().iterator();
            String memberstring = "";
            ValueMap member1 = null;
            VlanMember member;
            List<VlanMember> memberList = new ArrayList<VlanMember>();
            while (memberItr.hasNext()) {
                member1 = (ValueMap) memberItr.next();
                memberstring = member1.getValue();
                member = new VlanMemberImpl();
                // The member format is "name;tagged;untagged[;id,id,...]". Fewer than three fields
                // throws ArrayIndexOutOfBoundsException, which ends parsing and drops all members.
                String[] memStr = memberstring.split(";");
                member.setName(memStr[0]);
                // Tagged and untagged must be decimal integers; for example "eth0;1;0;5,7" gives
                // tagged 1, untagged 0 and classifiers [5,7].
                member.setTagged(Integer.valueOf(memStr[1]));
                member.setUnTagged(Integer.valueOf(memStr[2]));

                // Optional fourth field: comma-separated classifier ids
                if (memStr.length > 3) {
                    String SpecialVlan = memStr[3];
                    List<Integer> UserClassifierList = new ArrayList<Integer>();
                    String[] SpecialVlanArr = SpecialVlan.split(",");
                    for (int i = 0; i < SpecialVlanArr.length; i++) {

                        UserClassifierList.add(Integer.valueOf(SpecialVlanArr[i]));
                    }
                    member.setVlanClassifiers(UserClassifierList);
                }

                memberList.add(member);
            }
            vlan.setMembers(memberList);

        } catch (Exception e) {
            // On failure a partly filled VLAN is returned, with its members and secondary IPs
            // possibly unset.
            e.printStackTrace();
        }

        return (vlan);
    }

    /**
     * Returns the VLAN whose id is equal to the given VLAN id.
     * 
     * @param ownerId
     *            not used
     * @param vlanId
     *            the VLAN id
     * @return the matching VLAN, or null if no VLAN of the list matches
     * @throws DaoException
     *             If any problem occurred while retrieving the VLAN
     */
    public VLAN getVLAN(int ownerId, int vlanId) throws DaoException {
        // The ownerId argument is never read.
        VLAN aVLAN = null;

        final List<VLAN> theVLANList = getAllVLANs();

        for (final Iterator<VLAN> iter = theVLANList.iterator(); iter.hasNext();) {
            aVLAN = iter.next();

            if (aVLAN.getVlanID() == vlanId) {
                return (aVLAN);
            }
        }

        // A non-match returns null.
        return (null);
    }

    /**
     * Returns a list of available VLANs.
     * 
     * @return a list containing available VLANs
     * @throws DaoException
     *             If any problem occurred while retrieving the available VLANs
     */
    public List<VLAN> getAllVLANs() throws DaoException {
        try {
            return (dao.getAllVLANs());
        } catch (final Exception e) {
            throw new DaoException(e);
        }
    }

    /**
     * return VLAN DAO (sub) factory.
     * 
     * @return the VLAN DAO factory.
     */
    public VLANDao getDao() {
        return (dao);
    }

}
