<#include "/common/page.ftl">
<@page title="选择销售渠道">
<@fields/>
<form id="channel" method="post" action="/tree/doChooseChannel.do">
  <input type="hidden" name="node_no" value="${def.node_no!}">
  <input type="hidden" name="node_type" value="${def.node_type!}">
  <input type="hidden" name="up_node" value="${def.up_node!}">
  <input type="hidden" name="node_seq" value="${def.node_seq!}">
  <span id="channels">(渠道加载中)</span>
  <button type="submit">确定</button>
</form>
<script>
/* the channel enums; each checked one is sent under its enum_no */
postJson('/doQueryChannel.do', {}, function (res) {
  document.getElementById('channels').innerHTML = (res.data || []).map(function (e) {
    return '<label><input type="checkbox" name="' + e.enum_no + '" value="Y"> ' + e.enum_name + '</label>';
  }).join(' ');
  document.getElementById('reply').textContent = '';
});
</script>
</@page>
