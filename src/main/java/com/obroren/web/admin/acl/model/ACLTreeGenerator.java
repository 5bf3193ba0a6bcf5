package com.obroren.web.admin.acl.model;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.Switch;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Utility class to generate JTree Nodes used for holding the DefaultMutableTreeNode structure for a given DCC Policy
 *
 */
public class ACLTreeGenerator{

        /**
         * Convenience method to generate the DefaultMutableTreeNode for a Policy by filtered Type. (example an Active/Defined DCC policy)
         * @param policyValues Collection of DCCPolicy values
         * @param type -- Type to filter the policy values on (Defined/Active)
         * @return BSortedTreeModel holding the nodes of the matching policies
         */
        public static BSortedTreeModel createTreeNode(Collection policyValues,int type)
        {
                // The result is discarded; the call only makes sure the fabric singleton exists
                // before any policy node asks it for devices, switches or areas.
                ACLFabric.getInstance();
                // The root exists only as a holder for the policy nodes and is not itself a
                // policy.
                DefaultMutableTreeNode dummyRoot=new DefaultMutableTreeNode("DummyRoot");
                BSortedTreeModel treeModel=new BSortedTreeModel(dummyRoot);
                Iterator it=policyValues.iterator();

                while(it.hasNext())
                {
                        DCCPolicy aPolicy=(DCCPolicy)it.next();
                        // Only policies whose status equals the requested type get a node; the
                        // others are skipped.
                        if (aPolicy.getStatus()!=type)
                                continue;
                        // This call already inserts the policy node under the model root, so the
                        // insert that follows adds it to the same parent a second time.
                        DefaultMutableTreeNode aPolicyNode=createTreeNode(treeModel,aPolicy);
                        treeModel.insertNodeInto(aPolicyNode,dummyRoot);
                }
                return treeModel;
        }
                /**
                 * Convenience method to generate the DefaultMutableTreeNode for a Policy
                 * @param aPolicy DCCPolicy to generate the TreeNode for
                 * @return DefaultMutableTreeNode for the given Policy
                 */
        public static DefaultMutableTreeNode createTreeNode(DCCPolicy aPolicy)
        {
                // This model is private to the call and is thrown away; only the returned policy
                // node is of use to the caller.
                DefaultMutableTreeNode dummyRoot=new DefaultMutableTreeNode("DummyRoot");
                BSortedTreeModel treeModel=new BSortedTreeModel(dummyRoot);
                return createTreeNode(treeModel,aPolicy);
        }

        /**
         * Creates the DefaultMutableTreeNode for a given DCCPolicy object
         * A Policy can have two kinds of children. One for ACLDevice and another for Switches
         * ACLDevice will be represented by ACLDevice Objects in a child node of name "Devices".
         * Switches will be represented by Switch Objects in another child node of name "Switches".
         * These elements will further deep down having Port Areas, represented by the ACLArea
         * @param model - tree model the policy node is inserted into
         * @param aPolicy - DCCPolicy object
         */
        public static DefaultMutableTreeNode createTreeNode(BSortedTreeModel model,DCCPolicy aPolicy)
        {
                // Device, switch and area nodes hold the fabric's objects, looked up by WWN, and
                // not the raw entries stored in the policy.
                ACLFabric aclFabric=ACLFabric.getInstance();

                DefaultMutableTreeNode policyNode=new DefaultMutableTreeNode(aPolicy);

                DefaultMutableTreeNode rootNode=(DefaultMutableTreeNode)model.getRoot();
                model.insertNodeInto(policyNode,rootNode);
                Vector deviceVector=aPolicy.getDevices();

                DefaultMutableTreeNode deviceNode=null;
                // A "Devices" group node is only made when the policy has devices, so a policy
                // with no devices has no such child.
                if(deviceVector.size()>0)
                {
                    deviceNode=new DefaultMutableTreeNode("Devices");
                    model.insertNodeInto(deviceNode,policyNode);
                }

                // With an empty vector the loop never runs, so the null deviceNode is never used
                // as a parent.
                for(int i=0;i<deviceVector.size();i++)
                {
                        String wwnString=deviceVector.elementAt(i).toString();
                        // Each device entry is turned into a string and used as a WWN key to look
                        // up the device in the fabric.
                        ACLDevice aDevice=aclFabric.getACLDevice(wwnString);
                        DefaultMutableTreeNode aDeviceNode =new DefaultMutableTreeNode(aDevice);
                        model.insertNodeInto(aDeviceNode,deviceNode);
                }
                Vector switchVector=aPolicy.getSwitches();
                DefaultMutableTreeNode switchNode=null;
                if(switchVector.size()>0)
                {
                    switchNode =new DefaultMutableTreeNode("Switches");
                    model.insertNodeInto(switchNode,policyNode);
                }
                for(int i=0;i<switchVector.size();i++)
                {
                        Switch aSwitch=(Switch)switchVector.elementAt(i);
                        // This changes the Switch held by the policy, giving it the fabric's
                        // current name for its WWN.
                        aSwitch.setName(aclFabric.getSwitchName(aSwitch.wwn));
                        DefaultMutableTreeNode aSwitchNode =new DefaultMutableTreeNode(aSwitch);
                        model.insertNodeInto(aSwitchNode,switchNode);
                        Vector areaVector=aSwitch.areaVector;
                        for(int j=0;j<areaVector.size();j++)
                        {
                                String areaString=areaVector.elementAt(j).toString();
                                // Areas are looked up per switch WWN and area string, and the port
                                // index is then set from that same string, so a later call to
                                // getPolicy can read it back.
                                ACLArea aArea=aclFabric.getACLArea(aSwitch.wwn,areaString);
                                aArea.setPortIndex(areaString);
                                DefaultMutableTreeNode aAreaNode =new DefaultMutableTreeNode(aArea);
                                model.insertNodeInto(aAreaNode,aSwitchNode);
                        }
                }
                return policyNode;
        }

        /**
         * Given a policy Node, recreate the DCC Policy Object
         * @param policyNode DefaultMutableTreeNode corresponding to a policy
         */
        public static DCCPolicy getPolicy(DefaultMutableTreeNode policyNode)
        {
                // The policy held by the node is reused; its device and switch lists are cleared
                // and refilled from the tree, so the node's DCCPolicy changes in place.
                DCCPolicy returnVal=(DCCPolicy)policyNode.getUserObject();
                Vector deviceVector=returnVal.getDevices();
                Vector switchVector=returnVal.getSwitches();
                deviceVector.clear();
                switchVector.clear();

                int childCount=policyNode.getChildCount();
                for(int i=0;i<childCount;i++)
                {
                    DefaultMutableTreeNode intermediateNode=(DefaultMutableTreeNode)policyNode.getChildAt(i);
                    // Every direct child must carry a String user object; any other type fails
                    // this cast.
                    String intermediateNodeName=(String)intermediateNode.getUserObject();
                    if(intermediateNodeName.equals("Devices"))
                    {
                        int deviceNodeChildCount=intermediateNode.getChildCount();
                        for(int j=0;j<deviceNodeChildCount;j++)
                        {
                            DefaultMutableTreeNode dchild=(DefaultMutableTreeNode)intermediateNode.getChildAt(j);
                            // Device entries are added back as the objects held in the tree nodes,
                            // which are the ACLDevice lookups and not the original strings.
                            deviceVector.add(dchild.getUserObject());
                        }
                    }
                    if(intermediateNodeName.equals("Switches"))
                    {
                        int switchNodeChildCount=intermediateNode.getChildCount();
                        for(int j=0;j<switchNodeChildCount;j++)
                        {
                            DefaultMutableTreeNode schild=(DefaultMutableTreeNode)intermediateNode.getChildAt(j);
                            Object tobeExtracted=schild.getUserObject();
                            String portIndex = "";
                            String wwn=((Switch)tobeExtracted).wwn;
                            // A new Switch is made from the WWN alone, so only the WWN and the
                            // area port indexes come back from the tree, and nothing else set on
                            // the tree's Switch.
                            Switch ss = new Switch(wwn);

                            // Add all the port indexes for the current node
                                for (int k = 0; k< schild.getChildCount(); k++) {
                                        ACLArea area = (ACLArea) ((DefaultMutableTreeNode) schild.getChildAt(k)).getUserObject();
                                        ss.addArea(area.getPortIndex());
                                }
                            switchVector.add(ss);
                        }
                    }
                }
                return returnVal;
        }
}
